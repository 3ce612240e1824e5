/*
 * Retry callback; RefreshLoadingListener answers it by calling BaseListAdapter.refresh.
 */
package com.nd.hilauncherdev.plugin.browser.commonview;

public interface LoadingListener {
	void onRetry();
}
