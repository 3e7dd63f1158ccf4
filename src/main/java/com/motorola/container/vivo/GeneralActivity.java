/*
 * A base activity for container pages. onCreate gets the shared ContainerManager, handles
 * ACTION_UPDATE for late apps and logs version information. Each onResume reloads the container,
 * returns to the location recorded on the first screen and only then calls the subclass's
 * setContentView. Key events are also fed to a detached EditText so that typing the version code
 * opens a dialog with the container information.
 */
package com.motorola.container.vivo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.EditText;

/**
 * Basics aspects of a container page. Use it to implement your page
 *
 */
public abstract class GeneralActivity extends Activity {

	protected ContainerManager cm;
	public static final String ACTION_UPDATE = "ACTION_UPDATE";
	private EditText txtCheatCode;
	private static final String VERSION_CHEAT_CODE = "#0105#";
	/**
	 * Static, so it is shared by every page and captured only once, while
	 * ContainerManager.isLoadingFirstScreen is still set.
	 */
	private static String initialLocation;
	public static boolean isNecessaryUpdate = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent it = getIntent();
		String action = it.getAction();

		txtCheatCode = new EditText(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		cm = ContainerManager.getInstance(this);

		// This runs the subclass's setContentView during onCreate, before onResume loads the
		// container again.
		if (action != null && action.equals(ACTION_UPDATE)) {
			String packageName = it.getStringExtra("packageName");
			packageLateAppCheck(packageName);
		}
		String info = getContainerInformation();
		Log.d("MOTOROLACONTAINER", "Container version: " + info);

	}

	private String getContainerInformation() {
		String version = "";
		String xmlCarrierPath = cm.getXmlCarrierPath();
		// The xml_version string is formatted with the carrier path as its argument.
		String xmlVersion = getResources().getString(R.string.xml_version,
				xmlCarrierPath);
		try {
			PackageManager pm = getPackageManager();
			if (pm != null) {
				PackageInfo p = pm.getPackageInfo(getClass().getPackage()
						.getName(), PackageManager.GET_ACTIVITIES);
				version = getResources().getString(R.string.container_version,
						p.versionName)
						+ "\n";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		version = version + xmlVersion + "\nLayout: Look: " 
				+ "#lookLayout";
		return version;
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			cm.loadContainer();
			// Only the first resume records the location; every resume, that first one included,
			// then resets the manager to it.
			if (ContainerManager.isLoadingFirstScreen) {
				ContainerManager.isLoadingFirstScreen = false;
				initialLocation = cm.getLocation();
			}
			cm.setLocation(initialLocation);
		} catch (Exception e) {
			showDialog(getResources().getText(R.string.error).toString(),
					e.getMessage());
			e.printStackTrace();
			// When loading fails, the page is not rebuilt, and the error dialog finishes the
			// activity once it is dismissed.
			return;
		}

		setContentView();
		setTitle(cm.getTitleBar());
	}

	protected abstract void setContentView();

	protected void showDialog(String title, String msg) {
		AlertDialog d = new AlertDialog.Builder(this).setTitle(title)
				.setPositiveButton(
						getResources().getText(R.string.ok).toString(), null)
				.setMessage(msg).setCancelable(true).create();
		d.show();

		// Any dismissal, by OK or by cancel, finishes the activity.
		d.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				finish();
			}
		});
	}

	/*
	 * a dialog can receive a key downs event from hardware keyboard.
	 * In hardware keyboards such as qwerty, alphanumeric, these key events must be intercepted and
	 * processed in soft keyboard (EditText view). to build the versions cheat code.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The EditText is never attached to a window; it only gathers the typed characters for the
		// version code check.
		txtCheatCode.onKeyDown(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		txtCheatCode.onKeyUp(keyCode, event);

		String str = txtCheatCode.getText().toString();
		// Text that is still a prefix of the code is kept, and anything else is cleared. For
		// example, "#01" is kept, while "#02" resets to empty.
		if (VERSION_CHEAT_CODE.startsWith(str)) {
			if (VERSION_CHEAT_CODE.equals(str)) {
				// get the track string version and show to user
				showVersionDialog();
				txtCheatCode.setText("");
			}

		} else {
			txtCheatCode.setText("");
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A static flag, so the destruction of any page sets it false for all of them.
		isNecessaryUpdate = false;
	}
	

	private void showVersionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.app_name)
				.setMessage(getContainerInformation()).setCancelable(false)
				.setPositiveButton(R.string.ok, null);
		builder.create().show();

	}

	private void packageLateAppCheck(String packageName) {
		cm.packageLateAppCheck(packageName);
		setContentView();
	}

}
