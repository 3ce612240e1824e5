/*
 * Wraps the list footer view and switches it between hidden, a loading spinner and a retry button;
 * BaseListAdapter creates it and calls these methods from updateState and onScroll.
 */
package com.nd.hilauncherdev.plugin.browser.commonview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.widget.BrowserView;

public final class FooterWaitView {
	View view;
	Context context;

	public FooterWaitView(LayoutInflater inflater) {
		this.view = inflater.inflate(R.layout.market_footer_wait, null);
        // At this point context is still null, so the special progress-bar background is only
        // applied by later calls, after BaseListAdapter sets context.
        showLoading();
	}

	public final void hide() {
		this.view.setVisibility(View.GONE);
	}

	public final void showRetry(View.OnClickListener clickListener) {
		this.view.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the spinner's space, so the footer does not change
		// height when it switches to retry.
		this.view.findViewById(R.id.market_wait).setVisibility(View.INVISIBLE);
		this.view.findViewById(R.id.market_refresh).setVisibility(View.VISIBLE);
		this.view.findViewById(R.id.market_refresh).setOnClickListener(clickListener);
	}
	public final void showLoading() {
		
		if (BrowserView.isDianxinOS && context != null) {
			ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_small_title);
			progressBar.setBackgroundDrawable(this.context.getResources().getDrawable(com.nd.hilauncherdev.plugin.browser.R.drawable.theme_shop_v6_loading_bj_mid_dx));
		}
		this.view.setVisibility(View.VISIBLE);
		this.view.findViewById(R.id.market_wait).setVisibility(View.VISIBLE);
		this.view.findViewById(R.id.market_refresh).setVisibility(View.INVISIBLE);
	}
}
