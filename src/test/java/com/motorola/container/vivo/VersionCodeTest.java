/*
 * Checks the key code that opens the version dialog: keys typed on the first page are matched
 * against the sequence, and only the whole sequence shows a dialog with the app name as title and
 * the version and carrier file in its message.
 */
package com.motorola.container.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class VersionCodeTest extends PageHelper {

	/**
	 * Each key is sent as a down event followed by an up event.
	 */
	static void type(FolderActivity page, int... keys) {
		for (int key : keys) {
			page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		}
	}

	/**
	 * The key sequence pound, 0, 1, 0, 5, pound.
	 */
	static final int[] CODE = { KeyEvent.KEYCODE_POUND, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_0,
			KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_POUND };

	@Test
	public void versionCodeShowsVersionAndCarrierFile() {
		PhoneStart.insertSim(PhoneStart.STUB_PLMN);
		FolderActivity page = open();
		type(page, CODE);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.app_name), shadowOf(dialog).getTitle().toString());
		String message = shadowOf(dialog).getMessage().toString();
		assertTrue(message, message.contains(app.getString(R.string.container_version, "1.0.5")));
		// The message names the carrier file in use; with the STUB_PLMN SIM that is the 72406
		// file.
		assertTrue(message, message.contains(app.getString(R.string.xml_version, "72406_container_latam.xml")));
	}

	@Test
	public void wrongSequenceShowsNothingUntilTheWholeCode() {
		FolderActivity page = open();
		// A sequence that goes wrong after two correct keys shows no dialog.
		type(page, KeyEvent.KEYCODE_POUND, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_2);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The whole code typed after the wrong keys still opens the dialog.
		type(page, CODE);
		assertEquals(app.getString(R.string.app_name),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
