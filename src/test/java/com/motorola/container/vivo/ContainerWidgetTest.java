/*
 * Drives the home-screen widget through Robolectric's widget manager: each test places a widget,
 * reads the views it shows and clicks them or sends broadcasts that make it rebuild. The helpers
 * share the widget manager shadow and the widget id set by place(), so place() must run before any
 * of the others. The tests cover how many items fit a row, the intent behind each item, paging
 * with the next and previous buttons, and the message shown in place of items when airplane mode
 * is on or the SIM is missing.
 */
package com.motorola.container.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;

public class ContainerWidgetTest extends PageHelper {

	/**
	 * Shadow of the widget manager; set by place().
	 */
	ShadowAppWidgetManager widgets;
	/**
	 * Id of the placed widget; find() reads its current view.
	 */
	int id;

	/**
	 * Creates the widget on the empty layout, then idles so the update work posted to the main
	 * looper fills it.
	 */
	void place() {
		widgets = shadowOf(AppWidgetManager.getInstance(app));
		id = widgets.createWidget(ContainerWidget.class, R.layout.widget_empty_layout);
		idle();
	}

	View find(int viewId) {
		// Reads the view the widget shows now, so a lookup made after a rebuild sees the new
		// content.
		return widgets.getViewFor(id).findViewById(viewId);
	}

	ViewGroup row() {
		return (ViewGroup) find(R.id.first_row_items);
	}

	List<String> titles() {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < row().getChildCount(); i++) {
			// Each child of the first row is one item; its title text gives the order shown.
			titles.add(((TextView) row().getChildAt(i).findViewById(R.id.widget_item_title)).getText().toString());
		}
		return titles;
	}

	String message() {
		return ((TextView) find(R.id.textview_message)).getText().toString();
	}

	Intent click(View view) {
		view.performClick();
		idle();
		// Returns null when the click starts no activity.
		return shadowOf(app).getNextStartedActivity();
	}

	void send(String action) {
		app.sendBroadcast(new Intent(action));
		idle();
	}

	@Test
	public void rowShowsThreeItemsInPortraitAndFourAfterRotation() {
		PhoneStart.insertSim(PhoneStart.STUB_PLMN);
		place();
		assertEquals(Arrays.asList("Settings", "Music Store", "Games"), titles());
		for (int i = 0; i < 3; i++) {
			assertNotNull(((ImageView) row().getChildAt(i).findViewById(R.id.widget_item)).getDrawable());
		}
		// Switching to landscape and then broadcasting the configuration change makes the widget
		// rebuild with room for a fourth item.
		RuntimeEnvironment.setQualifiers("+land");
		send(Intent.ACTION_CONFIGURATION_CHANGED);
		assertEquals(Arrays.asList("Settings", "Music Store", "Games", "Carrier Portal"), titles());
	}

	@Test
	public void tapStartsEachItemsOwnIntent() throws Exception {
		String folder = "<layout>grid</layout><font>#FFF</font>";
		// The STUB_PLMN SIM picks the 72406 file, so these four items replace the stub content.
		carrierFile("72406_container_latam.xml", page("Main", "grid", item("folder", "F1", folder),
				item("folder", "F2", folder), item("popup", "P1", "<head>h</head><message>one</message>"),
				item("popup", "P2", "<head>h</head><message>two</message>")));
		PhoneStart.insertSim(PhoneStart.STUB_PLMN);
		RuntimeEnvironment.setQualifiers("+land");
		place();
		String[] expected = { "F1", "F2", "one", "two" };
		for (int i = 0; i < 4; i++) {
			Intent started = click(row().getChildAt(i).findViewById(R.id.widget_item));
			// Folder items start an intent whose "location" extra names the folder, while popup
			// items carry their text in "message".
			String value = i < 2 ? started.getStringExtra("location") : started.getStringExtra("message");
			assertEquals(expected[i], value);
		}
		// The container button opens FolderActivity, the full page.
		assertEquals(FolderActivity.class.getName(), click(find(R.id.btn_container)).getComponent().getClassName());
	}

	@Test
	public void nextAndPreviousPageThroughSevenItems() throws Exception {
		// Seven items in portrait make three pages of three: 1 to 3, 4 to 6, and 7 alone.
		carrierFile("72406_container_latam.xml", page("Main", "grid", url("1"), url("2"), url("3"), url("4"),
				url("5"), url("6"), url("7")));
		PhoneStart.insertSim(PhoneStart.STUB_PLMN);
		place();
		// The phone hands a broadcast aimed at the provider to its manifest receiver alone, while
		// Robolectric also hands it to the instance that onEnabled registered for rotations.
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			if (w.intentFilter.hasAction(Intent.ACTION_CONFIGURATION_CHANGED)) {
				app.unregisterReceiver(w.broadcastReceiver);
			}
		}
		// On the first page the previous button is hidden.
		assertEquals(View.GONE, find(R.id.btn_previous).getVisibility());
		click(find(R.id.btn_next));
		assertEquals(Arrays.asList("4", "5", "6"), titles());
		// A rebuild with no page action (airplane mode going off) starts again from the first page.
		send(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		assertEquals(Arrays.asList("1", "2", "3"), titles());
		click(find(R.id.btn_next));
		assertEquals(Arrays.asList("4", "5", "6"), titles());
		assertEquals(View.VISIBLE, find(R.id.btn_previous).getVisibility());
		assertEquals(View.VISIBLE, find(R.id.btn_next).getVisibility());
		click(find(R.id.btn_next));
		assertEquals(Arrays.asList("7"), titles());
		// On the last page the next button is hidden.
		assertEquals(View.GONE, find(R.id.btn_next).getVisibility());
		click(find(R.id.btn_previous));
		assertEquals(Arrays.asList("4", "5", "6"), titles());
		click(find(R.id.btn_previous));
		assertEquals(Arrays.asList("1", "2", "3"), titles());
		assertEquals(View.GONE, find(R.id.btn_previous).getVisibility());
	}

	@Test
	public void defaultFileShowsTheFirstItemsMessage() {
		place();
		// With no SIM, the default file is read and the message text comes from its first item.
		assertEquals("Insert a SIM card to use the services of your carrier.", message());
	}

	@Test
	public void airplaneModeAndMissingSimShowTheDefaultMessage() {
		PhoneStart.insertSim(PhoneStart.STUB_PLMN);
		// Airplane mode is set before the widget is placed, so the first build shows apm_default
		// instead of items.
		Settings.System.putInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
		place();
		assertEquals(app.getString(R.string.apm_default), message());
		Settings.System.putInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
		// Turning airplane mode off and broadcasting the change brings the items back.
		send(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		assertEquals("Settings", titles().get(0));

		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		// The widget rebuilds on the SIM state broadcast and reads the new state.
		send("android.intent.action.SIM_STATE_CHANGED");
		assertEquals(app.getString(R.string.apm_default), message());
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		send("android.intent.action.SIM_STATE_CHANGED");
		assertEquals("Settings", titles().get(0));
	}
}
