package com.nd.hilauncherdev.plugin.browser.commonview;

import android.graphics.drawable.Drawable;

/**
 * Holds one tab's title, icon, bounds and size for its owning tab.
 */
final class TabInfo {
	final MyPhoneViewPagerTab tab;
    float bottom;
	Drawable icon;
	float left;
	float right;
	float top;
	String title;

    float width;
    float height;

    TabInfo(MyPhoneViewPagerTab tab) {
		this.tab = tab;
	}
}
