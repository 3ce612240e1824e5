package com.nd.hilauncherdev.plugin.browser.util;

import android.graphics.Color;

/**
 * 颜色相关工具类
 * 
 */

public final class ColorUtils {
	
	/**
	 * 反色处理
	 * @param alpha
	 * @param baseColor
	 * @return int 反色color值
	 */
	public static int invertColor(int alpha, int baseColor) {
		// The result is always opaque. Each channel becomes 255 minus itself, e.g. 0x336699 gives
		// 0xFFCC9966.
		return Color.argb(255, 255 - Color.red(baseColor), 255 - Color.green(baseColor), 255 - Color.blue(baseColor));
	}
}
