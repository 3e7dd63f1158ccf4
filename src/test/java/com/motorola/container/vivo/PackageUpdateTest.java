/*
 * Checks how the package-added broadcast reaches the page: when this app runs the top task, the
 * receiver starts FolderActivity with ACTION_UPDATE, and otherwise the page reloads on its next
 * resume. prepare() writes a page holding LATE and sets the top running task; packageAdded() plays
 * the role of the phone and returns what it started.
 */
package com.motorola.container.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PackageUpdateTest extends PageHelper {

	/**
	 * Sets one running task whose base activity belongs to topPackage, so the receiver can tell
	 * whether this app is in front.
	 */
	void prepare(String topPackage) throws Exception {
		carrierFile(DEFAULT_FILE, page("Main", "grid", url("A"), ItemActionTest.LATE));
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.baseActivity = new ComponentName(topPackage, "Main");
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Arrays.asList(top));
	}

	/** Delivers package-added as the phone does, to the receivers that the manifest registers for it. */
	Intent packageAdded(String packageName) throws Exception {
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
		// Each manifest receiver for the broadcast is created by reflection and called directly.
		for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(added, 0)) {
			((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, added);
		}
		// Null when no receiver started an activity.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void installInFrontUpdatesThePage() throws Exception {
		prepare(app.getPackageName());
		open();
		install("com.example.late", "Late Installed");
		Intent update = packageAdded("com.example.late");
		assertEquals(GeneralActivity.ACTION_UPDATE, update.getAction());
		// The update intent resolves to FolderActivity, the page that then shows the installed
		// item.
		assertEquals(FolderActivity.class.getName(),
				app.getPackageManager().resolveActivity(update, 0).activityInfo.name);
		FolderActivity page = open(update);
		assertEquals(Arrays.asList("A", "Late Installed"), labels(page));
		assertEquals(new ComponentName("com.example.late", "com.example.late.Main"), tap(page, 1).getComponent());
	}

	@Test
	public void installBehindReloadsWhenThePageComesBack() throws Exception {
		prepare("com.example.other");
		ActivityController<FolderActivity> page = Robolectric.buildActivity(FolderActivity.class, launcher()).setup();
		page.pause().stop();
		install("com.example.late", "Late Installed");
		// Another app is in front, so nothing is started.
		assertNull(packageAdded("com.example.late"));
		// With no task at all, the reload also waits for the next resume.
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(new ArrayList<ActivityManager.RunningTaskInfo>());
		assertNull(packageAdded("com.example.late"));
		page.restart().resume();
		// Resuming the stopped page reloads it and shows the installed label.
		assertEquals(Arrays.asList("A", "Late Installed"), labels(page.get()));
	}

	@Test
	public void unrelatedPackageChangesNoItem() throws Exception {
		prepare(app.getPackageName());
		open();
		install("com.example.unrelated", "Unrelated");
		Intent update = packageAdded("com.example.unrelated");
		// The update intent is sent even for a package no item names, carrying that package in
		// "packageName"; the page then still shows LATE as not installed.
		assertEquals("com.example.unrelated", update.getStringExtra("packageName"));
		FolderActivity page = open(update);
		assertEquals(Arrays.asList("A", "Late"), labels(page));
		assertEquals("http://late.example.com", tap(page, 1).getDataString());
	}
}
