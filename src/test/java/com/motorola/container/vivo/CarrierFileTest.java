/*
 * Checks how the carrier file is found and read: the SIM operator picks the file name, a subfolder
 * and the redirect decide the folder, position and root tags place items, and a one-item page
 * starts that item at once. Each test writes files through PageHelper.carrierFile, opens
 * FolderActivity with the launcher intent and reads the title bar, the labels or the latest
 * dialog. Broken files must end in an error dialog whose OK button finishes the page.
 */
package com.motorola.container.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class CarrierFileTest extends PageHelper {

	@Test
	public void simOperatorPicksTheFile() throws Exception {
		// A file named after operator 72410 is taken while that operator is on the SIM; operator
		// 99999 has no file, so DEFAULT_FILE is used.
		carrierFile("72410_container_latam.xml", page("Listed", "grid", url("A"), url("B")));
		carrierFile(DEFAULT_FILE, page("Default", "grid", url("A"), url("B")));
		PhoneStart.insertSim("72410");
		assertEquals("Listed", titleBar(open()));
		PhoneStart.insertSim("99999");
		assertEquals("Default", titleBar(open()));
		PhoneStart.insertSim("72410");
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The operator value is still 72410 here, yet an absent SIM falls back to the default
		// file.
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertEquals("Default", titleBar(open()));
	}

	@Test
	public void subfolderWinsAndRedirectReplacesTheBase() throws Exception {
		carrierFile(DEFAULT_FILE, page("Base", "grid", url("A"), url("B")));
		// With the same file both in DIR and in its vivo subfolder, the subfolder copy is shown.
		carrierFile("vivo/" + DEFAULT_FILE, page("Subfolder", "grid", url("A"), url("B")));
		assertEquals("Subfolder", titleBar(open()));
		new File(DIR, "vivo/" + DEFAULT_FILE).delete();
		// Once the subfolder file is gone, a redirect path ending in a slash still leads to the
		// base file.
		write(REDIRECT, "<redirect><path>" + DIR + "/</path></redirect>");
		assertEquals("Base", titleBar(open()));
	}

	@Test
	public void positionAndRootPlaceItems() throws Exception {
		// C has position 1, so it sits between A and B; Inside has root F, so it goes into folder
		// F instead of the top page.
		carrierFile(DEFAULT_FILE, page("Main", "grid", url("A"), url("B"), item("url", "C",
				"<position>1</position><addr>c.com</addr>"), item("folder", "F", "<layout>grid</layout><font>#FFF</font>"),
				item("url", "Inside", "<root>F</root><addr>d.com</addr>")));
		FolderActivity page = open();
		assertEquals(Arrays.asList("A", "C", "B", "F"), labels(page));
		// The top-level order is A, C, B, F, so child 3 is folder F and its first child is Inside.
		assertEquals("Inside", ContainerManager.getInstance(page).getRootElement().getChild(3).getChild(0).getTitle());
	}

	@Test
	public void singleItemStartsAtOnceAndThePageCloses() throws Exception {
		carrierFile(DEFAULT_FILE, page("Main", "grid", item("url", "Only", "<addr>only.com</addr>")));
		FolderActivity page = open();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals("http://only.com", started.getDataString());
		assertTrue(page.isFinishing());
	}

	@Test
	public void toneOfMainPlaysOrShowsSoundError() throws Exception {
		String tone = "/system/etc/vivo/tone.ogg";
		// The tone tag is added inside main by string replacement, since page() has no parameter
		// for it.
		carrierFile(DEFAULT_FILE, page("Main", "grid", url("A"), url("B")).replace("</main>", "<tone>" + tone
				+ "</tone></main>"));
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Collects the shadow of every player the page creates, so the test can check that
		// playback started.
		ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(shadow));
		// Registers the tone path as playable media lasting 1000 ms with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tone), new ShadowMediaPlayer.MediaInfo(1000, 0));
		open();
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		// Clears the registered media info, so the second open finds no playable tone and shows
		// sound_not_found_error.
		ShadowMediaPlayer.resetStaticState();
		open();
		assertEquals(app.getString(R.string.sound_not_found_error), message(ShadowAlertDialog.getLatestAlertDialog()));
	}

	@Test
	public void wrongFilesShowAnErrorDialogThatClosesThePage() throws Exception {
		String main = "<main><title>M</title><icon>i</icon><layout>grid</layout><font>f</font></main>";
		// Each row holds the carrier file content, or null for no default file, and the start of
		// the expected message; every row breaks one rule, such as main without title, url without
		// icon, app without package or folder without font.
		String[][] cases = {
				{ null, app.getString(R.string.xml_open_error) + ": " + DEFAULT_FILE },
				{ "<container><main>", app.getString(R.string.xml_format_error) },
				{ "<c><main><icon>i</icon><layout>grid</layout><font>f</font></main></c>", app.getString(R.string.main_tags_error) },
				{ "<c>" + main + "<url><title>T</title><root>root</root><addr>a</addr></url></c>", app.getString(R.string.common_tags_error) },
				{ "<c>" + item("app", "T", "<class>c</class>") + "</c>", app.getString(R.string.app_tags_error) },
				{ "<c>" + item("folder", "T", "<layout>grid</layout>") + "</c>", app.getString(R.string.folder_tags_error) },
				{ "<c>" + item("url", "T", "") + "</c>", app.getString(R.string.url_tags_error) },
				{ "<c>" + item("dial", "T", "") + "</c>", app.getString(R.string.dial_tags_error) },
				{ "<c>" + item("htmlFile", "T", "") + "</c>", app.getString(R.string.html_tags_error) },
				{ "<c>" + item("popup", "T", "<head>h</head>") + "</c>", app.getString(R.string.popup_tags_error) } };
		for (String[] c : cases) {
			removeCarrierFiles();
			// Writing other.xml gives the carrier folder and the redirect even when the default
			// file is skipped, so the null case checks that DEFAULT_FILE itself cannot be opened.
			carrierFile("other.xml", "<c/>");
			if (c[0] != null) {
				carrierFile(DEFAULT_FILE, c[0]);
			}
			FolderActivity page = open();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// Only a prefix is compared, because the message may carry more text after it.
			assertTrue(c[1], message(dialog).startsWith(c[1]));
			assertEquals(app.getString(R.string.error), shadowOf(dialog).getTitle().toString());
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// The click's dismiss work is posted to the main looper; idling runs it, so the page
			// can finish.
			idle();
			assertTrue(page.isFinishing());
		}
	}

	static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}
}
