/*
 * Checks the first page: the content that the STUB_PLMN SIM gives, the launcher entry that opens
 * FolderActivity, and an item whose icon file cannot be read.
 */
package com.motorola.container.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.ImageView;

import java.util.Arrays;

import org.junit.Test;

public class FirstPageTest extends PageHelper {

	@Test
	public void stubPlmnPageShowsTitleBarAndTopLevelItemsWithIcons() {
		PhoneStart.insertSim(PhoneStart.STUB_PLMN);
		FolderActivity page = open();
		// The title bar shows the main title, and its image view holds the main icon.
		assertEquals("Carrier Services", titleBar(page));
		assertNotNull(((ImageView) page.findViewById(R.id.Img_title)).getDrawable());
		assertEquals(Arrays.asList("Settings", "Music Store", "Games", "Carrier Portal", "Help", "Customer Care",
				"About"), labels(page));
		// All seven top-level items must carry an icon.
		for (int i = 0; i < 7; i++) {
			assertNotNull(icon(cell(page, i)));
		}
	}

	@Test
	public void launcherIntentResolvesToFolderActivity() {
		assertEquals(FolderActivity.class.getName(), PhoneStart.resolveLauncher().activityInfo.name);
	}

	@Test
	public void unreadableIconLeavesTheTitleWithoutIcon() throws Exception {
		// The icon path of the first item names no file, so that cell has no icon but still shows
		// its title.
		carrierFile(DEFAULT_FILE, page("Main", "grid", item("url", "Broken", "<icon>/system/etc/none.png</icon>"
				+ "<addr>a.com</addr>"), url("Fine")));
		FolderActivity page = open();
		assertEquals(Arrays.asList("Broken", "Fine"), labels(page));
		assertNull(icon(cell(page, 0)));
		assertNotNull(icon(cell(page, 1)));
	}
}
