/*
 * An activity that shows one level of the container. GeneralActivity's onResume loads the
 * container and then calls setContentView here, which chooses location, layout, colour and tone
 * from restored state, from intent extras or from the manager's defaults. At the root, when the
 * only item is not a folder, it runs that item and finishes instead. The tone plays at most once
 * per activity instance and is stopped in onStop and released in onDestroy. Back moves the
 * manager's location to the saved parent.
 */
package com.motorola.container.vivo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class FolderActivity extends GeneralActivity {

	private static final boolean DBG = false;
	private ContainerView mAppsView;
	private String parent;
	private Bundle extras;
	private String wallpaper;
	private boolean hasSoundPlayed;
	private MediaPlayer player;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Saved under the same keys setContentView reads, so the restored bundle can stand in for
		// the launch intent's extras.
		outState.putString(ContainerManager.FOLDER_EXTRA_LOCATION, cm.getLocation());
		outState.putString(ContainerManager.FOLDER_EXTRA_PARENT, cm.getParent());

		outState.putString(ContainerManager.FOLDER_EXTRA_LAYOUT, cm.getLayoutType());
		outState.putString(ContainerManager.FOLDER_EXTRA_COLOR, cm.getColor());

		outState.putString(ContainerManager.FOLDER_EXTRA_WALLPAPER, wallpaper);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The restored bundle replaces extras, so the next setContentView reads the saved location
		// instead of the launch intent.
		this.extras = savedInstanceState;
	}

	@Override
	protected void setContentView() {
		// When the current location has no children, no layout is set and nothing is drawn.
		if (cm.getCurrentLocation().isListChildEmpty()) {
			return;
		}
		//When there is only 1 app
		boolean isFolder = cm.getCurrentLocation().getChild(0).getItemType()
				.equals(ContainerManager.FOLDER);
		// The auto-launch happens only at the top level: parent stays null until a bundle with a
		// location sets it.
		if (cm.getElementsCount() == 1 && parent == null && !isFolder) {
			cm.doAction(0);
			finish();
		} else {

			if (extras == null) {// else the extras are already loaded in
				// onRestoreInstanceState method
				extras = getIntent().getExtras();

			}

			String tone = null;
			String location = null;
			String color;
			String layout;
			Drawable wallp = null;

			// The location key alone decides whether every other value comes from the bundle; any
			// other key that is missing is read as null.
			if (extras != null && extras.getString(ContainerManager.FOLDER_EXTRA_LOCATION) != null) {
				location = extras.getString(ContainerManager.FOLDER_EXTRA_LOCATION);
				wallpaper = extras.getString(ContainerManager.FOLDER_EXTRA_WALLPAPER);
				tone = extras.getString(ContainerManager.FOLDER_EXTRA_TONE);
				parent = extras.getString(ContainerManager.FOLDER_EXTRA_PARENT);
				layout = extras.getString(ContainerManager.FOLDER_EXTRA_LAYOUT);
				color = extras.getString(ContainerManager.FOLDER_EXTRA_COLOR);
				wallp = Drawable.createFromPath(wallpaper);
				if (tone != null) {
					startPlayer(tone);
				}

			} else {// no saved location
				location = ContainerManager.ROOT;
				layout = cm.getLayoutType();
				color = cm.getColor();
				tone = cm.getTone();
				if (tone != null) {
					startPlayer(tone);
				}
			}

			// The manager is fetched again only after the defaults above were read from the
			// existing reference.
			cm = ContainerManager.getInstance(this);
			cm.setLocation(location);

			AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					try {
						cm.doAction(position);
					} catch (Exception e) {
						e.printStackTrace();
						showDialog(getResources().getText(R.string.error)
								.toString(), e.toString() + ": "
								+ e.getMessage());
					}
				}
			};
			setContentView(R.layout.home_grid);

			final Intent intent = getIntent();
			mAppsView = (ContainerView) findViewById(R.id.top_layout);
			// processIntent changes the launch intent in place: it can clear its data and always
			// adds the restore extra.
			mAppsView.processIntent(intent);

			if (wallp != null) {
				mAppsView.setBackgroundDrawable(wallp);
			}

			ImageView icon = (ImageView) findViewById(R.id.Img_title);
			icon.setImageURI(Uri.parse(cm.getMainIconBar()));

			TextView text = (TextView) findViewById(R.id.Text_title);
			text.setText(cm.getTitleBar());

			// A "list" page shows one row per item, with its title and description.
			if (ContainerManager.LIST.equals(layout)) {
				// This replaces the adapter and click listener that ContainerView set, so list
				// clicks go to cm.doAction instead of launching the item's intent directly.
				GridView grid = (GridView) findViewById(R.id.apps_main_grid);
				grid.setNumColumns(1);
				grid.setAdapter(cm.getImageAdapter(layout, color));
				grid.setOnItemClickListener(listener);
			}
		}
	}

	public void startActivitySafely(Intent intent, Object tag) {
		// The flag is added to the caller's intent object itself.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.app_not_found_error,
					Toast.LENGTH_SHORT).show();
		} catch (SecurityException e) {
			Toast.makeText(this, R.string.app_not_found_error,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Each configuration change rebuilds the whole page through the subclass path.
		super.onConfigurationChanged(newConfig);
		// Rebuild the screen for the new configuration
		setContentView();
	}

	private void startPlayer(String tone) {
		// The flag is set before playback starts, so a failed attempt is not retried either.
		if (!hasSoundPlayed) {
			hasSoundPlayed = true;
			try {
				player = MediaPlayer.create(this, Uri.parse(tone));
				// MediaPlayer.create returns null when it fails, so start then throws, and the
				// Throwable handler shows the sound error.
				player.start();

			} catch (Throwable e) {
				showDialog(getResources().getText(R.string.error).toString(),
						getResources().getText(R.string.sound_not_found_error)
								.toString());
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		// stop the media player when the activity is no longer visible
		if (player != null)
			player.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// release the media player when the activity ends
		if (player != null)
			player.release();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// At the top level, parent is null, and that null is passed on to the manager.
			cm.setLocation(parent);
		}
		return super.onKeyDown(keyCode, event);
	}
}
