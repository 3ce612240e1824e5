/*
 * Data holder for one tab; only the owning tab is set at construction, and the rest stay null or 0
 * until assigned.
 */
package com.nd.hilauncherdev.plugin.browser.commonview;

import android.graphics.drawable.Drawable;

/**
 * Holds one tab's title, icon, bounds and size for its owning tab.
 */
final class TabItem {
	final MyPhoneViewPagerTab tab;
    float baseline;
	Drawable icon;
	float left;
	float centerX;
	float textX;
	String title;

    float tabWidth;
    float textWidth;

    TabItem(MyPhoneViewPagerTab tab) {
		this.tab = tab;
	}
}
