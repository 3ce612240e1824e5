/*
 * Footer retry button handler: a tap starts loading again through BaseListAdapter.refresh.
 */
package com.nd.hilauncherdev.plugin.browser.commonview;

import android.view.View;

final class FooterClickListener implements View.OnClickListener {
	final BaseListAdapter adapter;

	FooterClickListener(BaseListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		adapter.refresh();
	}
}
