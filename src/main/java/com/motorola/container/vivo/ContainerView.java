/*
 * A FrameLayout that loads the container through the shared ContainerManager, keeps the loaded
 * item list and backs the apps_main_grid GridView with an ItemAdapter that reads that list. Clicks
 * on grid items are sent back to the hosting FolderActivity, which launches the clicked item's
 * intent. The view must be created from a FolderActivity context, and init runs in the
 * constructor, so the adapter already exists when onFinishInflate attaches it to the grid.
 */
package com.motorola.container.vivo;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * {@link ContainerView} is a simple class that controls the display for item list of Application.
 */
public class ContainerView extends FrameLayout implements AdapterView.OnItemClickListener {
	private final LayoutInflater mInflater;
	private ArrayList<ContainerItem> containerItensList;
	private final String TAG = "ContainerView";
	private ItemAdapter mAppsAdapter;
	private ContainerManager containerManager;
	public final static String EXTRA_RESTORE_ALL = "EXTRA_RESTORE_ALL";
	private FolderActivity mActivity;

	/**
	 * Instantiates a new ContainerView.
	 *
	 * @param context
	 *            the context
	 */
	public ContainerView(Context context) {
		super(context);
		// The cast throws ClassCastException if the view is created by any activity other than
		// FolderActivity.
		mActivity = (FolderActivity) context;
		mInflater = LayoutInflater.from(context);
		init();
	}

	public ContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mActivity = (FolderActivity) context;
		mInflater = LayoutInflater.from(context);
		init();
	}

	/**
	 * Instantiates a new ContainerView.
	 *
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 * @param defStyle
	 *            the def style
	 */
	public ContainerView(Context context, AttributeSet attrs, int defStyle) {
		// defStyle is dropped; this delegates to the two-argument constructor.
		this(context, attrs);
	}

	/**
	 * Loads the container items and sets up the adapter.
	 */
	private void init() {
		// init reads mActivity, so each constructor must assign it before calling init.
		containerManager = ContainerManager.getInstance(mActivity);
		containerManager.loadContainer();

		containerItensList = containerManager.getContainerItems();

		mAppsAdapter = new ItemAdapter(this);
		mAppsAdapter.notifyListChanged();
	}

	@Override
	protected void onFinishInflate() {
		try {
			// findViewById only finds children once they are inflated, which is why the grid is
			// wired here and not in init.
			GridView appsMainGrid = (GridView) findViewById(R.id.apps_main_grid);
			appsMainGrid.setOnItemClickListener(this);
			appsMainGrid.setAdapter(mAppsAdapter);
		} catch (Resources.NotFoundException e) {
			Log.e(TAG, "Can't find necessary layout elements for AppsView");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// Only clicks from the grid with id apps_main_grid are handled; any other parent is
		// ignored.
		switch (parent.getId()) {
		case R.id.apps_main_grid:
			ContainerItem app = (ContainerItem) parent.getItemAtPosition(position);
			mActivity.startActivitySafely(app.intent, app);
			break;
		}
	}

	public void processIntent(Intent intent) {
		Uri data = intent.getData();
		if (data != null) {
			String tmp = data.getLastPathSegment();
			// The last path segment must be a decimal number, or parseLong throws; for example,
			// data ending in "/42" is cleared, while data ending in "/0" is kept.
			long userId = Long.parseLong(tmp);
			if (userId > 0)
				intent.setData(null);
		}
		// The restore flag is set on every intent, whether or not it has data.
		intent.putExtra(EXTRA_RESTORE_ALL, true);
	}

	public ArrayList<ContainerItem> getContainerItensList() {
		return this.containerItensList;
	}

	public LayoutInflater getmInflater() {
		return mInflater;
	}
}
