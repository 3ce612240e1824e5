/*
 * Connects the loading view's retry callback to the adapter, so a retry starts
 * BaseListAdapter.refresh.
 */
package com.nd.hilauncherdev.plugin.browser.commonview;

final class RefreshLoadingListener implements LoadingListener {
	final BaseListAdapter adapter;

	RefreshLoadingListener(BaseListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onRetry() {
		adapter.refresh();
	}
}
