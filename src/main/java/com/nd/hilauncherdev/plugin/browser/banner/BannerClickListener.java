/*
 * Opens the current banner's url in the browser when the banner image is tapped. It then reports
 * the click, keyed by the banner's sort index.
 */
package com.nd.hilauncherdev.plugin.browser.banner;

import android.view.View;

import com.nd.hilauncherdev.plugin.browser.advert.BrowserLauncher;
import com.nd.hilauncherdev.plugin.browser.util.CvAnalysisReporter;

final class BannerClickListener implements View.OnClickListener {

	final BannerLayout layout;

	BannerClickListener(BannerLayout layout) {
		this.layout = layout;
	}

	public final void onClick(View view) {
		BrowserLauncher.openBrowser(layout.context,
                layout.currentBanner.url, layout.currentBanner.sortIndex, 5);
        // This runs after the launch, so if the launch throws, no click is reported.
        CvAnalysisReporter.reportClick(layout.context,
                95010001, 95010501, layout.currentBanner.sortIndex, 1, 4);
	}

}
