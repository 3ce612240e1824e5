/*
 * Converts dip to pixels and reads screen dimensions from the current display metrics. The
 * configuration's orientation decides which metric counts as the long side and which as the short
 * side.
 */
package com.nd.hilauncherdev.plugin.browser.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * 获取显示相关属性
 * 
 */

public final class DisplayUtils {

	/**
	 * dip转PIX
	 * @param context
	 * @param dip
	 * @return int 转换为像素的值
	 */
	public static  int  dipToPx(Context context, int dip){
    	// Adding 0.5 before truncating rounds to the nearest pixel for non-negative input. For
    	// example, density 1.5 and dip 3 give 4.5 + 0.5 = 5.0, so the result is 5.
    	return (int)(context.getResources().getDisplayMetrics().density * dip + 0.5f);
    }
	
	/**
	 * 获得屏幕宽度(像素)
	 * @param context
	 * @return int
	 */
	public static int getScreenWidth(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.widthPixels;
	}
	
	/**
	 * 获取手机屏幕长边
	 * @param context
	 * @return int
	 */
	public static int getLongSide(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The side is chosen by the reported orientation, not by comparing width and height. Any
		// orientation other than landscape takes the portrait branch.
		if (isLandscape(context)) {
			return dm.widthPixels;
		} else {
			return dm.heightPixels;
		}
	}

	/**
	 * 获取手机屏幕短边
	 * @param context
	 * @return int
	 */
	public static int getShortSide(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// This mirrors getLongSide, so the two always return opposite metrics for the same
		// orientation.
		if (isLandscape(context)) {
			return dm.heightPixels;
		} else {
			return dm.widthPixels;
		}
	}

	private static boolean isLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

}
