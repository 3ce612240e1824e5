package com.nd.hilauncherdev.plugin.browser.commonview;

public interface PagerListener {

	/**
	 * Reports the scroll direction flags along with the current position and the target tab.
	 */
	void onScrollChanged(boolean scrollLeft, boolean scrollRight, int position, int toTab);

}
