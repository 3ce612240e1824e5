/*
 * Turns list row clicks into adapter item indexes and passes them to BaseListAdapter.onItemClick.
 */
package com.nd.hilauncherdev.plugin.browser.commonview;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	final BaseListAdapter adapter;

	ItemClickListener(BaseListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int position, long id) {
		if (adapter.listView.getHeaderViewsCount() > 0 || adapter.listView.getFooterViewsCount() > 0) {
			// Header rows are counted in the ListView position: with one header, a tap at position
			// 3 is item 2.
			position -= adapter.listView.getHeaderViewsCount();
		}
		// Taps on the footer or outside the item range are ignored.
		if (position >= 0 && position < adapter.items.size()) {
			adapter.onItemClick(position);
		}
	}
}
