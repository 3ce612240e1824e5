/*
 * Passes pull-to-refresh state changes from the list on to BaseListAdapter.onRefreshStateChanged.
 */
package com.nd.hilauncherdev.plugin.browser.commonview;

final class RefreshStateListener implements RefreshListener {
	final BaseListAdapter adapter;

	RefreshStateListener(BaseListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onRefreshStateChanged(int state) {
		adapter.onRefreshStateChanged(state);
	}
}
