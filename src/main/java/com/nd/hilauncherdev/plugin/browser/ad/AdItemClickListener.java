/*
 * Handles a tap on one text ad: it reports the click, stores the ad in the news list's shared
 * current-advert field, and then passes the ad to the browser launcher with the layout's context
 * and handler.
 */
package com.nd.hilauncherdev.plugin.browser.ad;

import android.view.View;

import com.solvelia.ad.AdvertSDKManager.AdvertInfo;
import com.nd.hilauncherdev.plugin.browser.advert.BrowserLauncher;
import com.nd.hilauncherdev.plugin.browser.news.NewsListAdapter;
import com.nd.hilauncherdev.plugin.browser.util.CvAnalysisReporter;

final class AdItemClickListener implements View.OnClickListener {

	final AdTextLayout layout;
	final AdvertInfo info;

	AdItemClickListener(AdTextLayout layout, AdvertInfo info) {
		this.layout = layout;
		this.info = info;
	}

	@Override
	public final void onClick(View view) {
		CvAnalysisReporter.reportClick(layout.context, 95010001, 95010901, info.id, 1, 4);
        NewsListAdapter.currentAdvert = info;
        BrowserLauncher.handleAdClick(layout.context, info, layout.handler);
	}

}
