/*
 * Touch listener that returns false, so every touch continues to the list's normal scrolling and
 * click handling.
 */
package com.nd.hilauncherdev.plugin.browser.commonview;

import android.view.MotionEvent;
import android.view.View;

final class NoopTouchListener implements View.OnTouchListener {
	final BaseListAdapter adapter;
	
	NoopTouchListener(BaseListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		return false;
	}
}
