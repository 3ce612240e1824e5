/*
 * Click handler that passes a tap to the LoadingStateView's retry listener, if one is set.
 */
package com.nd.hilauncherdev.plugin.browser.commonview;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	final LoadingStateView stateView;
	
    RefreshClickListener(LoadingStateView stateView) {
		this.stateView = stateView;
	}

	@Override
    public final void onClick(View v) {
        if (stateView.listener != null) {
            stateView.listener.onRetry();
        }
    }
}
