/*
 * Taps each item type on a FolderActivity page and checks the Intent the phone gets, or the toast,
 * popup or folder page that follows. Items come from carrier files built with PageHelper; tap()
 * clicks a cell and returns the next started activity. Installing a package through the package
 * manager shadow changes what a lateApp item shows and starts.
 */
package com.motorola.container.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class ItemActionTest extends PageHelper {

	/**
	 * A lateApp item with package, class and fallback address; ListLayoutTest and
	 * PackageUpdateTest reuse it.
	 */
	static final String LATE = item("lateApp", "Late", "<package>com.example.late</package>"
			+ "<class>com.example.late.Main</class><addr>late.example.com</addr>");

	@Test
	public void appStartsItsComponentOrToastsWhenMissing() throws Exception {
		carrierFile(DEFAULT_FILE, page("Main", "grid", item("app", "Mail", "<package>com.example.mail</package>"
				+ "<class>com.example.mail.Inbox</class>"), url("B")));
		// With activity checking on, starting an intent that no activity resolves fails, so the
		// missing app shows the toast.
		shadowOf(app).checkActivities(true);
		FolderActivity page = open();
		tap(page, 0);
		assertEquals(app.getString(R.string.app_not_found_error), ShadowToast.getTextOfLatestToast());
		// A failed start keeps the page open.
		assertFalse(page.isFinishing());

		ComponentName inbox = new ComponentName("com.example.mail", "com.example.mail.Inbox");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(inbox);
		// The activity and an intent filter are both added, so the component now resolves and the
		// second tap starts it.
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(inbox, new android.content.IntentFilter());
		assertEquals(inbox, tap(page, 0).getComponent());
	}

	@Test
	public void lateAppOpensItsAddressUntilInstalled() throws Exception {
		carrierFile(DEFAULT_FILE, page("Main", "grid", LATE, item("lateApp", "Market", "<package>m</package>"
				+ "<class>m.M</class><addr>market://details?id=m</addr>")));
		FolderActivity page = open();
		Intent view = tap(page, 0);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://late.example.com", view.getDataString());
		// An address that already has a scheme, here market:, is passed on as written.
		assertEquals("market://details?id=m", tap(page, 1).getDataString());

		ColorDrawable installedIcon = install("com.example.late", "Late Installed");
		// The page is opened again after the install, and the item then shows the installed label
		// and icon.
		page = open();
		assertEquals("Late Installed", label(cell(page, 0)));
		assertSame(installedIcon, icon(cell(page, 0)));
		assertEquals(new ComponentName("com.example.late", "com.example.late.Main"), tap(page, 0).getComponent());
	}

	@Test
	public void urlHtmlFileAndDialStartTheirIntents() throws Exception {
		carrierFile(DEFAULT_FILE, page("Main", "grid", url("Web"), item("url", "Secure", "<addr>http://s.com</addr>"),
				item("htmlFile", "Help", "<location>system/etc/vivo/help.html</location>"),
				item("dial", "Call", "<number>+55#1</number>"), item("dial", "Emergency", "<number>112</number>")));
		FolderActivity page = open();
		Intent web = tap(page, 0);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.example.com", web.getDataString());
		assertEquals("http://s.com", tap(page, 1).getDataString());
		Intent html = tap(page, 2);
		assertEquals(Intent.ACTION_VIEW, html.getAction());
		// The location "system/etc/vivo/help.html" becomes a file URI with three slashes, typed
		// text/html and sent to the HTML viewer component.
		assertEquals("file:///system/etc/vivo/help.html", html.getDataString());
		assertEquals("text/html", html.getType());
		assertEquals(new ComponentName("com.android.htmlviewer", "com.android.htmlviewer.HTMLViewerActivity"),
				html.getComponent());
		Intent call = tap(page, 3);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The number "+55#1" is URI-encoded to "%2B55%231" and sent with ACTION_CALL.
		assertEquals("tel:%2B55%231", call.getDataString());
		Intent dial = tap(page, 4);
		// The number 112 gets ACTION_DIAL instead of ACTION_CALL.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:112", dial.getDataString());
	}

	@Test
	public void popupShowsHeadAndMessageAndClosesWhenHidden() throws Exception {
		carrierFile(DEFAULT_FILE, page("Main", "grid", url("A"), item("popup", "Note", "<head>Hello</head>"
				+ "<message>Read me</message>")));
		Intent intent = tap(open(), 1);
		// The popup is built from the very intent the tap started.
		ActivityController<PopupActivity> popup = Robolectric.buildActivity(PopupActivity.class, intent).setup();
		assertEquals("Hello", ((TextView) popup.get().findViewById(R.id.head)).getText().toString());
		assertEquals("Read me", ((TextView) popup.get().findViewById(R.id.msg)).getText().toString());
		// The popup finishes once it is hidden, here by pause and stop.
		popup.pause().stop();
		assertTrue(popup.get().isFinishing());
	}

	@Test
	public void folderOpensItsOwnPageAndKeepsItAcrossRotationAndRestore() throws Exception {
		String tone = "/system/etc/vivo/folder.ogg";
		carrierFile(DEFAULT_FILE, page("Main", "grid", url("A"), item("folder", "Games", "<layout>grid</layout>"
				+ "<font>#FFF</font><wallpaper>/system/etc/vivo/icons/wallpaper.png</wallpaper><tone>" + tone
				+ "</tone>"), item("url", "Chess", "<root>Games</root><addr>c.com</addr>"),
				item("url", "Go", "<root>Games</root><addr>g.com</addr>")));
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(player));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tone), new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The first page is kept as a controller, so it can be restarted after the folder closes.
		ActivityController<FolderActivity> first = Robolectric.buildActivity(FolderActivity.class, launcher()).setup();
		Intent intent = tap(first.get(), 1);
		first.pause().stop();
		// The folder opens as a second FolderActivity built from the tapped intent, with Chess and
		// Go under it through their root tags.
		ActivityController<FolderActivity> folder = Robolectric.buildActivity(FolderActivity.class, intent).setup();
		assertFolderPage(folder.get());
		// The folder's wallpaper tag gives the top layout a background.
		assertNotNull(folder.get().findViewById(R.id.top_layout).getBackground());
		// Opening the folder plays its tone once.
		assertEquals(1, players.size());

		Configuration land = new Configuration(folder.get().getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		folder.configurationChange(land);
		assertFolderPage(folder.get());
		folder.recreate();
		assertFolderPage(folder.get());
		// Rotation and recreate keep the folder's title and items and create no second player, so
		// the tone plays only once.
		assertEquals(1, players.size());

		folder.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back takes a down and an up event to finish the folder page.
		folder.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(folder.get().isFinishing());
		// Restarting the first page shows the main title and top-level items again.
		first.restart().resume();
		assertEquals("Main", titleBar(first.get()));
		assertEquals(Arrays.asList("A", "Games"), labels(first.get()));
	}

	static void assertFolderPage(FolderActivity page) {
		assertEquals("Games", titleBar(page));
		assertEquals(Arrays.asList("Chess", "Go"), labels(page));
	}
}
