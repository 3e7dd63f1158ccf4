/*
 * Scales a drawable onto a square ARGB_8888 bitmap whose side comes from one of two dimension
 * resources, chosen by the display target.
 */
package com.motorola.container.vivo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Draws item icons at the size of the place that shows them.
 */
public class Utilities {

	/**
	 * Where the icon is shown: the home-screen widget or a container page.
	 */
	public enum Target {
		WIDGET, CONTAINER
	}

	/**
	 * Returns the icon drawn on a square bitmap of R.dimen.icon_widget_size or
	 * R.dimen.icon_container_size. A null icon, such as a file that could not be read, gives null,
	 * so the item shows its title without an icon.
	 */
	static Bitmap createIconBitmap(Drawable icon, Context context, Target type) {
		if (icon == null) {
			return null;
		}
		int size = context.getResources().getDimensionPixelSize(
				type == Target.WIDGET ? R.dimen.icon_widget_size : R.dimen.icon_container_size);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The drawable paints only inside its bounds, so these must be set before draw; without
		// them it would paint with whatever bounds it held before, possibly none, instead of
		// filling the bitmap.
		icon.setBounds(0, 0, size, size);
		icon.draw(canvas);
		return bitmap;
	}
}
