package com.motorola.container.vivo;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link BaseAdapter} that shows a list of Applications and Applications Item (Music,
 * Tasks, etc.).
 */
class ItemAdapter extends BaseAdapter {
	private boolean mIsShowingTasks;
	/**
	 * When this is null, or tasks are shown, positions index the container list directly.
	 * Otherwise each position is looked up here to get a list index.
	 */
	private ArrayList<Integer> mValidIndexes; // Valid indexes for application items
	private final ContainerView containerView;

	public ItemAdapter(ContainerView appsView) {
		containerView = appsView;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ContainerItem appInfo = getItem(position);
		Resources res = containerView.getContext().getResources();
		PackageManager pkgManager = containerView.getContext().getPackageManager();
		String title = appInfo.getTitle();
		Drawable bitmap = new BitmapDrawable(res, appInfo.getIconBitmap(Utilities.Target.CONTAINER));
		// If the item is a lateApp, so the packageName attribute
		//is loaded. Get the name and icon of the installed application.
		if (appInfo.getItemType().equals(ContainerManager.LATEAPP)) {
			String packageName = appInfo.getPackageName();

			if (packageName != null && !packageName.equals("")) {
				title = getTitleLateApp(pkgManager, packageName, appInfo.getTitle());
				bitmap = getImageLateApp(pkgManager, packageName, bitmap);
			}
		}

		if (convertView == null) {
			convertView = containerView.getmInflater().inflate(
					R.layout.container_item, parent, false);
		}

		// The cast assumes the root of container_item is a TextView.
		TextView textView = (TextView) convertView;
		textView.setCompoundDrawablesWithIntrinsicBounds(null, bitmap, null, null);
		textView.setText(title);

		return convertView;
	}

	/**
	 * Returns the icon of the installed package, or the given default when it is not installed.
	 */
	private Drawable getImageLateApp(PackageManager pkgManager,
			String packageName, Drawable defaults) {
		Drawable d = defaults;
		try {
			// If the package is not installed, the given default icon is kept.
			d = pkgManager.getApplicationIcon(packageName);
		} catch (PackageManager.NameNotFoundException e) 
		{
		}
		return d;
	}

	/**
	 * Returns the label of the installed package, or the given default when it is not installed.
	 */
	private String getTitleLateApp(PackageManager pkgManager,
			String packageName, String defaults) {
		String title = defaults;
		// Every installed package is scanned for a matching name. If none matches, the default
		// title is kept.
		List<PackageInfo> listPI = pkgManager.getInstalledPackages(PackageManager.GET_ACTIVITIES);
		for (PackageInfo pInfo : listPI) {

			if (pInfo.packageName.equals(packageName)) {
				title = pkgManager.getApplicationLabel(pInfo.applicationInfo).toString();
				break;
			}
		}
		return title;
	}

	public int getCount() {
		return (mIsShowingTasks || mValidIndexes == null) ? containerView.getContainerItensList().size() : mValidIndexes.size();
	}

	public long getItemId(int position) {
		// A position at or past the count is returned unchanged rather than mapped.
		return (mIsShowingTasks || mValidIndexes == null || position >= getCount()) ? position : mValidIndexes.get(position);
	}

	public ContainerItem getItem(int position) {
		if (!mIsShowingTasks && mValidIndexes != null) {
			position = mValidIndexes.get(position);
		}
		return containerView.getContainerItensList().get(position);
	}

	public ArrayList<ContainerItem> getCurrentList() {
		return containerView.getContainerItensList();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public void notifyListChanged() {
		notifyDataSetChanged();
	}
}
