/*
 * Checks the list layout against the grid: a list page shows one column of rows with icon, title
 * and description, while a grid page shows three columns of TextView cells.
 */
package com.motorola.container.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;

public class ListLayoutTest extends PageHelper {

	@Test
	public void listPageShowsRowsOfIconTitleAndDescription() throws Exception {
		// Items with the list layout read their desc tag into each row.
		carrierFile(DEFAULT_FILE, page("Main", "list", item("url", "One", "<desc>First</desc><addr>one.com</addr>"),
				item("url", "Two", "<desc>Second</desc><addr>two.com</addr>"),
				item("url", "Three", "<desc>Third</desc><addr>three.com</addr>")));
		FolderActivity page = open();
		assertEquals(Arrays.asList("One", "Two", "Three"), labels(page));
		View row = cell(page, 1);
		assertNotNull(icon(row));
		assertEquals("Second", ((TextView) row.findViewById(R.id.Desc_item_list)).getText().toString());
		assertEquals("http://two.com", tap(page, 1).getDataString());
	}

	@Test
	public void listFolderOpenedFromGridShowsRowsWithInstalledLabel() throws Exception {
		carrierFile(DEFAULT_FILE, page("Main", "grid", url("A"), item("folder", "Apps", "<layout>list</layout>"
				+ "<font>#FFF</font>"), ItemActionTest.LATE.replace("<root>root</root>", "<root>Apps</root>"),
				item("url", "Web", "<root>Apps</root><desc>Browse</desc><addr>w.com</addr>")));
		install("com.example.late", "Late Installed");
		// Opens the main page, taps the folder and opens a second page from the started intent.
		FolderActivity folder = open(tap(open(), 1));
		// A list page has one column.
		assertEquals(1, ((GridView) grid(folder)).getNumColumns());
		// LATE has its root moved to Apps and its package is installed, so the row shows the
		// installed label.
		assertEquals(Arrays.asList("Late Installed", "Web"), labels(folder));
		assertEquals("Browse", ((TextView) cell(folder, 1).findViewById(R.id.Desc_item_list)).getText().toString());
	}

	@Test
	public void gridPageStillShowsTheGrid() throws Exception {
		carrierFile(DEFAULT_FILE, page("Main", "grid", url("A"), url("B")));
		FolderActivity page = open();
		// A grid page has three columns.
		assertEquals(3, ((GridView) grid(page)).getNumColumns());
		// Grid cells are TextViews, not list rows.
		assertTrue(cell(page, 0) instanceof TextView);
	}
}
