/*
 * Rotates suggestion names through the two TextSwitchers of a SearchLayout. Each 100001 message
 * takes the next two children of layout.searchData, starting at layout.rotateIndex, shows their
 * names, tags the switchers with them for ResultClickListener and posts itself again after 4
 * seconds. With no children nothing changes, but the tick still repeats until
 * SearchLayout.stopRotation removes it.
 */
package com.nd.hilauncherdev.plugin.browser.search;

import android.os.Handler;
import android.os.Message;

import com.nd.hilauncherdev.plugin.browser.model.NameValue;

/**
 * 每4秒轮换显示两条搜索推荐词
 */
final class RotateHandler extends Handler {
	final SearchLayout layout;

	RotateHandler(SearchLayout searchLayout) {
		this.layout = searchLayout;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 100001) {
			// Clearing queued copies first leaves only one pending tick, even if the message was
			// sent twice.
			removeMessages(100001);
			NameValue[] results = new NameValue[] { new NameValue(), new NameValue() };
			if (layout.searchData == null || layout.searchData.children == null || layout.searchData.children.size() == 0) {
				results = null;
			} else {
				// The index wraps modulo the size. With three children and index 0, one tick shows
				// 0 and 1 and leaves 2; the next shows 2 and 0 and leaves 1. A single child fills
				// both slots.
				if (layout.rotateIndex < 0 || layout.rotateIndex >= layout.searchData.children.size()) {
					layout.rotateIndex = 0;
				}
				if (layout.rotateIndex >= 0 && layout.rotateIndex < layout.searchData.children.size()) {
					results[0] = (NameValue) layout.searchData.children.get(layout.rotateIndex);
					layout.rotateIndex = (layout.rotateIndex + 1) % layout.searchData.children.size();
				}

				if (layout.rotateIndex >= 0 && layout.rotateIndex < layout.searchData.children.size()) {
					results[1] = (NameValue) layout.searchData.children.get(layout.rotateIndex);
					layout.rotateIndex = (layout.rotateIndex + 1) % layout.searchData.children.size();
				}
			}
			if (results != null && results[0] != null) {
				layout.textSwitcher1.setText(results[0].name);
				layout.textSwitcher1.setTag(results[0]);
				layout.textSwitcher1.setOnClickListener(new ResultClickListener(layout));
			}
			if (results != null && results[1] != null) {
				layout.textSwitcher2.setText(results[1].name);
				layout.textSwitcher2.setTag(results[1]);
				layout.textSwitcher2.setOnClickListener(new ResultClickListener(layout));
			}
			SearchLayout.lastRotateTime = System.currentTimeMillis() + 4000L;
			sendEmptyMessageDelayed(100001, 4000L);
		}
	}

}
