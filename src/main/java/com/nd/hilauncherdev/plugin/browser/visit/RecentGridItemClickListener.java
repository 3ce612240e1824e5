/*
 * Opens the browser on the recent-visit site behind a tapped grid cell, looking the bookmark up by
 * position through the grid's adapter.
 */
package com.nd.hilauncherdev.plugin.browser.visit;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.nd.hilauncherdev.plugin.browser.advert.BrowserLauncher;
import com.nd.hilauncherdev.plugin.browser.model.DefaultBookmark;

final class RecentGridItemClickListener implements AdapterView.OnItemClickListener {

	final RecentVisitGridView gridView;

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DefaultBookmark item = gridView.adapter.getVisitItem(position);
		// A null item or one without a URL is ignored, so nothing opens.
		if(item == null || TextUtils.isEmpty(item.url)) {
			return;
		}
		BrowserLauncher.openBrowser(gridView.context, item.url, item.resId, 4);
	}

	RecentGridItemClickListener(RecentVisitGridView gridview) {
		gridView = gridview;
	}

}
