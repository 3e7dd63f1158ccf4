/*
 * An AppWidgetProvider that shows container items as a paged row of icons, or a single message
 * when airplane mode is on, when the carrier configuration path contains "default", or when no
 * carrier path is loaded. Each rebuild goes through updateHandler, which clears isUpdatable and
 * posts work that reloads items from ContainerManager into a static list and pushes new
 * RemoteViews to every placed instance. State lives in static fields, so it is shared between
 * broadcasts that reach different provider instances. The page buttons send action-less broadcasts
 * carrying a pageAction extra; onReceive records the request and setupPages uses it once.
 */
package com.motorola.container.vivo;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RemoteViews;

import java.util.ArrayList;

public class ContainerWidget extends AppWidgetProvider {

	/**
	 * Cleared and refilled from the root element's children on each reload, under its own lock.
	 */
	private static ArrayList<ContainerItem> containerItemArrayList = new ArrayList<ContainerItem>();
	private static String DEFAULT_MESSAGE = "";
	/**
	 * Pending flip request: 0 for none, or NEXT_PAGE_ACTION or PREVIOUS_PAGE_ACTION; setupPages
	 * resets it to 0 after using it.
	 */
	private static int pageAction = 0;
	private final static int NEXT_PAGE_ACTION = 1;
	private final static int PREVIOUS_PAGE_ACTION = 2;
	private static String XMLCARIERPATH;
	private static final int MAX_CONTAINER_ITEMS = 100;
	/**
	 * One-based number of the page shown now; setupPages resets it to 1 on a rebuild without a
	 * flip.
	 */
	private static int pageCounter = 1;
	private final static String PAGE_ACTION_EXTRA = "pageAction";
	private static final String ANDROID_SIM_STATE_CHANGED = "android.intent.action.SIM_STATE_CHANGED";

	/**
	 * False from the moment an update is posted until its Runnable has run, so broadcasts in that
	 * window don't queue more rebuilds.
	 */
	private static boolean isUpdatable = true;

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
		// Registered through the application context so that configuration changes, such as
		// rotation, trigger a rebuild with the new row width.
		context.getApplicationContext().registerReceiver(this, filter);

		updateHandler(context);
		// The update is only posted, so in airplane mode this message is pushed first, and the
		// posted Runnable then skips the rebuild because it checks airplane mode again.
		if (isApmModeOn(context)){ 
			changeToApmMessage(context);
		}
	}

	private void changeToApmMessage(Context context) {
		RemoteViews remoteView = createEmptyLayout(context, context.getResources().getString(R.string.apm_default));
		pushUpdate(remoteView, context);
	}

	public static boolean isApmModeOn(Context context) {
		// A missing setting reads as 0, which means off.
		return Settings.System.getInt(context.getContentResolver(), 
				Settings.System.AIRPLANE_MODE_ON, 0) != 0;
	}

	private void createContainerItemsList(Context context) {
		synchronized (containerItemArrayList) {
			int containerItemsCount = 0;
			ContainerItem root = null;
			ContainerManager cm = ContainerManager.getInstance(context);
			// Cleared before loading, so the list stays empty if loading fails.
			containerItemArrayList.clear();
			try {
				cm.loadContainer();
				root = cm.getRootElement();
				containerItemsCount = root.getChildCount();
				DEFAULT_MESSAGE = root.getChild(0).getIntent().getStringExtra(ContainerManager.POPUP_EXTRA_MESSAGE);
				XMLCARIERPATH = cm.getXmlCarrierPath();
			} catch (Exception e) {
				createEmptyLayout(context, e.getMessage());
			}
			// The count is still 0 when loading failed before the root's child count was read, so
			// nothing is added in that case.
			for (int i = 0; i < containerItemsCount; i++) {
				containerItemArrayList.add(root.getChild(i));
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action == null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				// Any value other than NEXT_PAGE_ACTION, including 0 for a missing key, counts as
				// a previous-page request.
				int flipAction = extras.getInt(PAGE_ACTION_EXTRA);
				if (flipAction == NEXT_PAGE_ACTION) {
					pageAction = NEXT_PAGE_ACTION;
					updateHandler(context);
				} else {
					pageAction = PREVIOUS_PAGE_ACTION;
					updateHandler(context);
				}
			}
		} else {
			// While an update is pending, every action-carrying broadcast goes to super, so the
			// three actions below are not handled here and system widget updates reach onUpdate,
			// which checks the flag as well.
			if (isUpdatable) {
				if (Intent.ACTION_CONFIGURATION_CHANGED.equals(action)){
					updateHandler(context);
				} else if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)) {
					updateHandler(context);
				} else if (ANDROID_SIM_STATE_CHANGED.equals(action)) {
					TelephonyManager telMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
					// A ready SIM triggers a rebuild; an absent SIM outside airplane mode shows
					// the apm_default message; any other SIM state changes nothing.
					if (telMgr.getSimState() == TelephonyManager.SIM_STATE_READY) {
						updateHandler(context);
					} else if (telMgr.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
						if (!isApmModeOn(context)){
							changeToApmMessage(context);
						}
					}
				} else {
					super.onReceive(context, intent);
				}
			} else {
				super.onReceive(context, intent);
			}
		}
	}

	private void updateHandler(Context context) {
		//Return isUpdatable when finished
		isUpdatable = false;
		// The Runnable runs later on this thread's looper, after the current broadcast has
		// returned.
		Handler updateHandler = new Handler();
		final Context finalContext = context;
		updateHandler.post(new Runnable() {
			@Override
			public void run() {
				// Checking again keeps an airplane-mode message pushed in the meantime from being
				// overwritten.
				if (!isApmModeOn(finalContext)){ //Check if still not in APM
					createContainerItemsList(finalContext);
					updateWidget(finalContext);
				}
				// The flag is reset even when the rebuild was skipped, so later broadcasts are
				// handled again.
				isUpdatable = true;
			}
		});
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// appWidgetIds is not read; pushUpdate updates every instance of this provider.
		if (isUpdatable) {
			updateHandler(context);
		}
	}

	private void updateWidget(Context context) {
		RemoteViews remoteView = buildUpdate(context);
		pushUpdate(remoteView, context);
	}

	private RemoteViews buildUpdate(Context context) {
		RemoteViews remoteViews;
		// With no carrier path, the apm_default message is shown; a path containing "default"
		// shows the message taken from the first item's intent; any other path shows the paged
		// items.
		if (ContainerWidget.XMLCARIERPATH != null) {
			if (ContainerWidget.XMLCARIERPATH.contains("default")) {
				remoteViews = createEmptyLayout(context,
						ContainerWidget.DEFAULT_MESSAGE);
			} else {
				remoteViews = setupPages(context);
			}
		} else {
			remoteViews = createEmptyLayout(context,
					context.getString(R.string.apm_default));
		}
		return remoteViews;
	}

	/**
	 * Estimates the screen diagonal in inches from pixel counts and dpi. For example, 1080x1920
	 * pixels at 480 dpi gives 2.25 and 4 inches, about 4.59 diagonal, so the result is false.
	 */
	private boolean isTablet(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		double x = Math.pow(dm.widthPixels/dm.xdpi,2);
		double y = Math.pow(dm.heightPixels/dm.ydpi,2);
		double screenInches = Math.sqrt(x+y);
		return (screenInches >= 5.0);
	}

	private RemoteViews setupPages(Context context) {
		int lowerPageLimit = 0;
		int containerSize = containerItemArrayList.size();
		// At most 100 items take part in paging.
		int visibleWidgetItemsCount = Math.min(containerSize, MAX_CONTAINER_ITEMS);
		// Check orientation. For portrait use 3 items, for landscape use 4
		boolean isLandscape = false;
		Configuration configuration = context.getResources()
				.getConfiguration();
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isLandscape = true;
		}
		// Each page is a single row, so the row width is also the page size.
		int maxItemsRow;
		if (isLandscape) {
			maxItemsRow = 4; // Landscape
		} else {
			maxItemsRow = 3; // Portrait
		}

		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.widget_layout);

		// Setup Click actions
		remoteViews.setOnClickPendingIntent(R.id.btn_container,
				getLaunchContainerIntent(context));
		remoteViews.setOnClickPendingIntent(R.id.btn_next,
				getPageActionIntent(context, NEXT_PAGE_ACTION));
		remoteViews.setOnClickPendingIntent(R.id.btn_previous, this
				.getPageActionIntent(context, PREVIOUS_PAGE_ACTION));

		remoteViews.removeAllViews(R.id.first_row_items);

		// Checks action to perform on flipping
		switch (pageAction) {
		case NEXT_PAGE_ACTION:
			// The start index is computed before the counter is incremented. In portrait on page
			// 1, the start is 3*1 = 3 and the counter becomes 2.
			lowerPageLimit = (maxItemsRow) * pageCounter;
			pageCounter++;
			pageAction = 0;
			break;
		case PREVIOUS_PAGE_ACTION:
			// The start is (pageCounter - 2) * maxItemsRow. In portrait going back from page 3,
			// the start is 9 - 6 = 3 and the counter becomes 2; from page 2, the start is 0 and
			// the counter becomes 1.
			lowerPageLimit = pageCounter * maxItemsRow - maxItemsRow * 2;
			pageCounter--;
			pageAction = 0;
			break;
		default:
			// A rebuild with no page action draws the first page, so the counter starts there too.
			pageCounter = 1;
			break;
		}

		// Show or hide the page up/down buttons
		if (pageCounter > 1) {
			remoteViews.setViewVisibility(R.id.btn_previous, View.VISIBLE);
		} else {
			remoteViews.setViewVisibility(R.id.btn_previous, View.GONE);
		}

		// Next is shown only when there is more than one row of items and some remain past this
		// page. For example, with 7 items in portrait, a start of 3 gives 6 < 7, so Next is
		// visible; a start of 6 gives 9, so it is hidden.
		if (visibleWidgetItemsCount > maxItemsRow
				&& (lowerPageLimit + maxItemsRow) < visibleWidgetItemsCount) {
			remoteViews.setViewVisibility(R.id.btn_next, View.VISIBLE);
		} else {
			remoteViews.setViewVisibility(R.id.btn_next, View.GONE);
		}

		PendingIntent pending;
		int itemCounter = 0;
		// Views are built for every item from the page start to the end of the list, but only the
		// first maxItemsRow of them are added to the row.
		for (int i = lowerPageLimit; i < visibleWidgetItemsCount; i++, itemCounter++) {
			RemoteViews widgetItemView = new RemoteViews(
					context.getPackageName(), R.layout.widget_item_layout);
			ContainerItem containerItem = containerItemArrayList.get(i);
			Bitmap bitmap = containerItem
					.getIconBitmap(Utilities.Target.WIDGET);
			widgetItemView.setImageViewBitmap(R.id.widget_item, bitmap);
			widgetItemView.setTextViewText(R.id.widget_item_title,
					containerItem.getTitle());
			// Each item has its own request code, so items whose Intents differ only in their
			// extras (two folders, two popups) keep their own.
			pending = PendingIntent.getActivity(context, i,
					containerItem.getIntent(),
					PendingIntent.FLAG_UPDATE_CURRENT);
			widgetItemView.setOnClickPendingIntent(R.id.widget_item, pending);
			if (itemCounter < maxItemsRow) {
				remoteViews.addView(R.id.first_row_items, widgetItemView);
			}
		}
		return remoteViews;
	}

	private RemoteViews createEmptyLayout(Context context, String message) {
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.widget_empty_layout);
		remoteViews.setTextViewText(R.id.textview_message, message);
		return remoteViews;
	}

	private void pushUpdate(RemoteViews remoteView, Context context) {
		ComponentName widget = new ComponentName(context,
				ContainerWidget.class);
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(widget);
		// When no widget instance is placed, nothing is pushed.
		if (appWidgetIds.length > 0) {
			appWidgetManager.updateAppWidget(widget, remoteView);
		}
	}

	private PendingIntent getLaunchContainerIntent(Context context) {
		Intent intent = new Intent(context, FolderActivity.class);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// Request code 0 with no flags returns any existing matching PendingIntent instead of a
		// new one.
		PendingIntent pendingLaunchContainer = PendingIntent.getActivity(
				context, 0, intent, 0);

		return pendingLaunchContainer;
	}

	private PendingIntent getPageActionIntent(Context context, int pageAction) {
		// The explicit intent has no action, so onReceive treats it as a page flip.
		Intent i = new Intent(context, ContainerWidget.class);
		i.putExtra(PAGE_ACTION_EXTRA, pageAction);
		// The request code equals the page action (1 or 2), so the Next and Previous intents,
		// which differ only in extras, stay separate PendingIntents.
		PendingIntent pi = PendingIntent.getBroadcast(context, pageAction, i,
				PendingIntent.FLAG_UPDATE_CURRENT);
		return pi;
	}
}
