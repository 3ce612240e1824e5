/*
 * Renders a drawable into a new bitmap.
 */
package com.nd.hilauncherdev.plugin.browser.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public final class DrawableUtils {

	/**
	 * Always a new ARGB_8888 bitmap at the drawable's intrinsic size (at least 1x1), so callers
	 * may recycle it. A null drawable gives null.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null)
			return null;
		// Drawables without an intrinsic size, such as a ColorDrawable, report -1; the floor of 1
		// keeps createBitmap from throwing.
		int width = Math.max(1, drawable.getIntrinsicWidth());
		int height = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// This changes the drawable's own bounds, which remain set after the call.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
