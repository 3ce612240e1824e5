/*
 * Opens the tapped site with its url and tabId, or the default browser when the entry is null. It
 * then reports the click with the position's code from RecommendSiteLayout.getStatCode. Exceptions
 * from either step are printed and dropped.
 */
package com.nd.hilauncherdev.plugin.browser.site;

import android.view.View;
import android.widget.AdapterView;

import com.nd.hilauncherdev.plugin.browser.advert.BrowserLauncher;
import com.nd.hilauncherdev.plugin.browser.model.BrowserTab;
import com.nd.hilauncherdev.plugin.browser.util.CvAnalysisReporter;

final class SiteClickListener implements AdapterView.OnItemClickListener {
    final BrowserRecommendSiteGridView gridView;

    SiteClickListener(BrowserRecommendSiteGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        try {
            // This indexes the grid's sites field rather than the adapter's list, so the two must
            // match for a tap to reach the site shown.
            final BrowserTab site = (BrowserTab) gridView.sites.get(position);

            if (site == null) {
                BrowserLauncher.launchDefaultBrowser(gridView.context, 3);
            } else {
                BrowserLauncher.openBrowser(gridView.context, site.url, site.tabId, 3);
            }

            int statCode = RecommendSiteLayout.getStatCode(position);
            if (position >= 0) {
                CvAnalysisReporter.reportClick(gridView.context, 95010001, statCode, site.tabId, 12,
                        4);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
