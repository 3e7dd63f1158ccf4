/*
 * Sets up what every test shares: system files laid before each test, carrier files written under
 * DIR and found through the redirect file, and removal of both after each test. Builders produce
 * carrier file XML as strings; page readers open FolderActivity and read title, cells, labels and
 * icons through the grid adapter. tap(), install() and idle() use the application shadows, so they
 * need app, which the @Before method sets.
 */
package com.motorola.container.vivo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared by the tests: lays the phone's system files, writes carrier files in a folder that
 * /system/etc/container_redirectme.xml names, and opens and reads pages.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PageHelper {

	/**
	 * Icon path that every built item and main use.
	 */
	static final String ICON = "/system/etc/vivo/icons/app.png";
	/**
	 * File read when no operator file matches.
	 */
	static final String DEFAULT_FILE = "default_en_container_latam.xml";
	/**
	 * Absolute, because the redirect file must name the full path.
	 */
	static final File DIR = new File("target/carrier-files").getAbsoluteFile();
	static final File REDIRECT = new File("/system/etc/container_redirectme.xml");
	protected Application app;

	@Before
	public void laySystemFiles() throws IOException {
		// Lays the phone's system files before the application is fetched.
		PhoneStart.laySystemFiles();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void removeCarrierFiles() throws IOException {
		// The redirect is deleted even when DIR is missing, so the next test starts with no
		// redirect.
		REDIRECT.delete();
		if (DIR.exists()) {
			// Sorted in reverse, each path comes before its parent folder, so files are deleted
			// before the folders that hold them.
			Files.walk(DIR.toPath()).map(java.nio.file.Path::toFile).sorted((a, b) -> b.compareTo(a))
					.forEach(File::delete);
		}
	}

	/** Writes a carrier file under DIR (name may hold a subfolder) and points the redirect at DIR. */
	static void carrierFile(String name, String content) throws IOException {
		write(new File(DIR, name), content);
		// The redirect is written again on every call and always points at DIR.
		write(REDIRECT, "<redirect><path>" + DIR + "</path></redirect>");
	}

	static void write(File file, String content) throws IOException {
		// Creates the subfolder for names such as "vivo/..." and the folder of REDIRECT.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes("UTF-8"));
	}

	/** A carrier file whose main has the given title and layout, holding the given items. */
	static String page(String title, String layout, String... items) {
		// The font and icon tags are filled with fixed values, so main never fails its tag checks.
		return "<container><main><title>" + title + "</title><icon>" + ICON + "</icon><layout>" + layout
				+ "</layout><font>#FFFFFF</font></main>" + String.join("", items) + "</container>";
	}

	/** An item; tags come first, so a root or icon in them wins over the defaults. */
	static String item(String type, String title, String tags) {
		// The default root "root" places the item on the top page.
		return "<" + type + "><title>" + title + "</title>" + tags + "<icon>" + ICON
				+ "</icon><root>root</root></" + type + ">";
	}

	static String url(String title) {
		return item("url", title, "<addr>www.example.com</addr>");
	}

	static Intent launcher() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
	}

	static FolderActivity open() {
		return open(launcher());
	}

	static FolderActivity open(Intent intent) {
		return Robolectric.buildActivity(FolderActivity.class, intent).setup().get();
	}

	static AdapterView<?> grid(Activity page) {
		return (AdapterView<?>) page.findViewById(R.id.apps_main_grid);
	}

	static String titleBar(Activity page) {
		return ((TextView) page.findViewById(R.id.Text_title)).getText().toString();
	}

	/** The cell or row the page shows at a position. */
	static View cell(Activity page, int position) {
		AdapterView<?> grid = grid(page);
		// A null convertView makes the adapter build a new view for each call.
		return grid.getAdapter().getView(position, null, grid);
	}

	static String label(View cell) {
		return PhoneStart.label(cell).toString();
	}

	/** The icon of a grid cell or a list row, or null when it has none. */
	static Drawable icon(View cell) {
		// Grid cells hold the icon as the top compound drawable, index 1; list rows hold it in an
		// ImageView.
		Drawable d = cell instanceof TextView ? ((TextView) cell).getCompoundDrawables()[1]
				: ((ImageView) cell.findViewById(R.id.Image_item_list)).getDrawable();
		// A BitmapDrawable without a bitmap counts as no icon, as for an unreadable icon file.
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() == null ? null : d;
	}

	static List<String> labels(Activity page) {
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < grid(page).getAdapter().getCount(); i++) {
			labels.add(label(cell(page, i)));
		}
		return labels;
	}

	/** Taps a cell and returns the Intent that the phone receives. */
	Intent tap(Activity page, int position) {
		AdapterView<?> grid = grid(page);
		// The position also serves as the item id.
		grid.performItemClick(cell(page, position), position, position);
		idle();
		// Null when the tap starts no activity.
		return shadowOf(app).getNextStartedActivity();
	}

	/** Installs a package with the given label and icon on the phone. */
	ColorDrawable install(String packageName, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).installPackage(info);
		// The drawable is returned so tests can check with assertSame that the page shows this
		// icon.
		ColorDrawable icon = new ColorDrawable(0xFF00AA00);
		shadowOf(app.getPackageManager()).setApplicationIcon(packageName, icon);
		return icon;
	}

	static void idle() {
		// Runs tasks posted to the main looper, such as click handlers and widget updates.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
