/*
 * start() runs its steps in a fixed order: system files, then SIM, then launcher resolution, then
 * activity setup, then the widget. The activity class is loaded by reflection from the resolved
 * ResolveInfo, so it is whichever activity the manifest marks as launcher.
 */
package com.motorola.container.vivo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The start: plays the phone's part under Robolectric. It lays the phone's system files of
 * stubs/system/etc onto /system/etc, puts in a SIM of the stub PLMN, starts the launcher activity
 * as the phone does and prints the first page, then places the widget and prints its row.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneStart {

	public static final String STUB_PLMN = "72406";

	/** Copies stubs/system/etc onto /system/etc and clears a redirect file a test left behind. */
	public static void laySystemFiles() throws IOException {
		Path from = Paths.get("stubs/system/etc");
		Path to = Paths.get("/system/etc");
		try (Stream<Path> files = Files.walk(from)) {
			for (Path f : (Iterable<Path>) files::iterator) {
				Path target = to.resolve(from.relativize(f).toString());
				if (Files.isDirectory(f)) {
					Files.createDirectories(target);
				} else {
					Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		new File("/system/etc/container_redirectme.xml").delete();
	}

	/** Puts in a SIM card of the given operator. */
	public static void insertSim(String plmn) {
		Context context = RuntimeEnvironment.getApplication();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimOperator(plmn);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
	}

	/** Resolves the launcher intent through the manifest, as the phone's launcher does. */
	public static ResolveInfo resolveLauncher() {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		return context.getPackageManager().resolveActivity(intent, 0);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		laySystemFiles();
		insertSim(STUB_PLMN);
		ResolveInfo launcher = resolveLauncher();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		Activity page = Robolectric.buildActivity(
				(Class<Activity>) Class.forName(launcher.activityInfo.name), intent).setup().get();
		System.out.println("Launcher: " + launcher.activityInfo.name);
		System.out.println("Title bar: " + ((TextView) page.findViewById(R.id.Text_title)).getText());
		GridView grid = (GridView) page.findViewById(R.id.apps_main_grid);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			System.out.println("Item " + (i + 1) + ": " + label(cell));
		}

		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(page));
		int id = widgets.createWidget(ContainerWidget.class, R.layout.widget_empty_layout);
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup row = (ViewGroup) widgets.getViewFor(id).findViewById(R.id.first_row_items);
		for (int i = 0; i < row.getChildCount(); i++) {
			System.out.println("Widget item " + (i + 1) + ": "
					+ ((TextView) row.getChildAt(i).findViewById(R.id.widget_item_title)).getText());
		}
	}

	/** The title that a grid cell or a list row shows. */
	static CharSequence label(View cell) {
		// A cell may be a bare TextView or a row holding a Title_item_list TextView.
		return cell instanceof TextView ? ((TextView) cell).getText()
				: ((TextView) cell.findViewById(R.id.Title_item_list)).getText();
	}
}
