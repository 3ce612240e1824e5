package com.nd.hilauncherdev.plugin.browser.commonview;

/**
 * BaseListAdapter treats 0 as clearing deduplication and 1 as starting a refresh.
 */
public interface RefreshListener {
	/**
	 * 刷新状态改变时调用
	 * @param newState
	 */
	void onRefreshStateChanged(int newState);
}
