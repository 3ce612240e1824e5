package com.nd.hilauncherdev.plugin.browser.commonview;

public interface PagerListener {

	/**
	 * Reports the scroll direction flags along with the page count and the current page.
	 */
	void setRange(boolean scrollLeft, boolean scrollRight, int count, int position);

}
