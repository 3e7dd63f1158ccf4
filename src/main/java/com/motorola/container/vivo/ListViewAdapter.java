package com.motorola.container.vivo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * METHOD FOR PROVIDE IMPLEMENTATION FOR ListView CONTAINS TITLE + DESCRIPTION + LATE-APPLICATION.
 */
public class ListViewAdapter extends BaseAdapter
{
	private ContainerItem currentLocation;
	private PackageManager pkManager;
	private Context ct;
	private ViewHolderList holderList;
	
	/**
	 * Constructor for this class.
	 * @param ct Context.
	 * @param pkManager PackageManager.
	 * @param currentLocation ContainerItem.
	 */
	public ListViewAdapter(Context ct, PackageManager pkManager, ContainerItem currentLocation)
	{
		this.pkManager = pkManager;
		this.currentLocation = currentLocation;
		this.ct = ct;
	}//end ListViewAdapter

	/**
	 * Method for getting currentLocation children count.
	 * @returns int.
	 */
	public int getCount()
	{
		return this.currentLocation.getChildCount();
	}//end getCount
	
	/**
	 * Method for get one item static.
	 */
	public Object getItem(int position)
	{
		return this.currentLocation.getChild(position);
	}//end getItem
	
	/**
	 * Method for get id atached to each List item.
	 */
	public long getItemId(int position)
	{
		// Every item reports id 0, so ids cannot tell items apart.
		return 0;
	}//end getItemId

	/**
	 * Method for get app name instead of (item title).
	 * @returns String.
	 * @param packageName String.
	 * @param titleName String.
	 */
	private String getTitleLateApp(String packageName, String titleName)
	{
		// Scans every installed package on each call. The title passed in is returned unchanged
		// when no package name matches.
		List<PackageInfo> listPI = this.pkManager.getInstalledPackages(PackageManager.GET_ACTIVITIES);
		
		for (PackageInfo pInfo : listPI)
		{
			if (pInfo.packageName.equals(packageName))
			{
				titleName = this.pkManager.getApplicationLabel(pInfo.applicationInfo).toString();
				break;
			}
		}//end for
		
		return titleName;
	}//end getTitleLateApp
	
	/**
	 * Method for get intalled app icon.
	 * @returns Drawable.
	 * @param packageName String.
	 * @param drawableIcon Drawable.
	 */
	private Drawable getImageLateApp(String packageName, Drawable drawableIcon)
	{
		try
		{
			// When the package is not installed, the icon passed in is returned unchanged.
			drawableIcon = this.pkManager.getApplicationIcon(packageName);
		}//end try
		catch(PackageManager.NameNotFoundException e)
		{
			//Ignoring the exception..
		}//end catch
		
		return drawableIcon;
	}//end getImageLateApp
	
	/**
	 * Method for getting convert view which define View item.
	 * After populating values in newly inflated/existing View, return that this View.
	 * Used view holder pattern for improving list performance.
	 * @returns View
	 * @param position int.
	 * @param convertView View.
	 * @param parent ViewGroup.
	 */
	public View getView(int position, View convertView, ViewGroup parent)
	{
		String title = this.currentLocation.getChild(position).getTitle();
		String desc = this.currentLocation.getChild(position).getDescription();
		Drawable drawableIcon = new BitmapDrawable(this.currentLocation.getChild(position).getIconBitmap(Utilities.Target.CONTAINER));
		
		// Only "lateApp" items take their title and icon from the installed application. Their
		// description always comes from the item.
		if (this.currentLocation.getChild(position).getItemType().equals(ContainerManager.LATEAPP))
		{
			String packageName = this.currentLocation.getChild(position).getPackageName();
			// A null or empty package name keeps the item's own title and bitmap icon.
			if (packageName != null && !packageName.equals(""))
			{
				title = this.getTitleLateApp(packageName, title);
				drawableIcon = this.getImageLateApp(packageName, drawableIcon);
			}//end if
		}//end if
		
		if (convertView == null)
		{
			convertView = View.inflate(this.ct, R.layout.list_item, null);
			
			// The holder field is replaced on every call. It only describes the view being filled
			// in this call.
			this.holderList = new ViewHolderList();
			this.holderList.imageView = (ImageView) convertView.findViewById(R.id.Image_item_list);
			this.holderList.insideLinear = (LinearLayout) convertView.findViewById(R.id.Inside_linear_list_item);
			this.holderList.textView = (TextView) convertView.findViewById(R.id.Title_item_list);
			this.holderList.description = (TextView) convertView.findViewById(R.id.Desc_item_list);
			
			// The tag keeps the looked-up children so a recycled view skips findViewById.
			convertView.setTag(this.holderList);
		}//end if
		else
			this.holderList = (ViewHolderList) convertView.getTag();
		
		ViewGroup item = (ViewGroup) convertView;
		
		//Put values into convertView.
        this.holderList.imageView.setImageDrawable(drawableIcon);
        this.holderList.textView.setText(title);
        this.holderList.description.setText(desc);
        
        //Change views position.
        item.removeAllViews();
        // Android's addView throws IllegalStateException if the child already has a parent, so
        // each view is detached before it is added again. The order puts the image first, then the
        // inner layout.
        item.addView(this.holderList.imageView);
        item.addView(this.holderList.insideLinear);
        this.holderList.insideLinear.removeAllViews();
        // The title is placed above the description inside the inner layout.
        this.holderList.insideLinear.addView(this.holderList.textView);
       	this.holderList.insideLinear.addView(this.holderList.description);
       
		return convertView;
	}//end getView

	/**
	 * Class holder for views in the list item.
	 */
	static class ViewHolderList
	{  
	    TextView   textView; 
	    TextView   description;
	    ImageView  imageView;
	    LinearLayout linear;
	    LinearLayout insideLinear;
	}//end class ViewHolderList
}//end ListViewAdapter
