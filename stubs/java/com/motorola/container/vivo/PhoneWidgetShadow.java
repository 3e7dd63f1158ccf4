/*
 * Forwards a provider-wide update to every id getAppWidgetIds(provider) returns.
 */
package com.motorola.container.vivo;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Phone stand-in: the phone's widget service applies an update for a provider to every placed
 * widget of that provider, which Robolectric's AppWidgetManager does not do.
 */
@Implements(AppWidgetManager.class)
public class PhoneWidgetShadow extends ShadowAppWidgetManager {

	@Implementation
	protected void updateAppWidget(ComponentName provider, RemoteViews views) {
		updateAppWidget(getAppWidgetIds(provider), views);
	}
}
