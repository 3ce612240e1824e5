/*
 * Clears the stored recent-visit sites when a RecentLayout's clear button is tapped, then switches
 * that layout to its empty text and hides the site rows.
 */
package com.nd.hilauncherdev.plugin.browser.visit;

import android.view.View;

import com.nd.hilauncherdev.plugin.browser.advert.BrowserPrefs;

final class RecentClearListener implements android.view.View.OnClickListener {

	final RecentLayout layout;
	
	@Override
	public final void onClick(View v) {
		if(layout.recentItems.size() > 0){
			BrowserPrefs.clearRecentVisitSite(layout.context);
			layout.emptyText.setVisibility(View.VISIBLE);
			layout.contentLayout.setVisibility(View.GONE);
		}
	}
	
	RecentClearListener(RecentLayout reclayout){
		layout = reclayout;
	}

}
