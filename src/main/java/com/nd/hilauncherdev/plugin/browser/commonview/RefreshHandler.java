/*
 * Redraws the adapter's rows after scrolling stops, so they switch to the full bindView binding.
 */
package com.nd.hilauncherdev.plugin.browser.commonview;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
	final BaseListAdapter adapter;

	RefreshHandler(BaseListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void handleMessage(Message message) {
		// If the list has started moving again before the message arrives, the redraw is skipped.
		if (!adapter.isScrolling) {
			adapter.notifyDataSetChanged();
		}
	}
}
