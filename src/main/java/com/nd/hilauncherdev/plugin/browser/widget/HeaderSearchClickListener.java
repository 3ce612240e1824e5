/*
 * Opens the search group's link in a browser when the header search entry is clicked, then reports
 * the click for analytics.
 */
package com.nd.hilauncherdev.plugin.browser.widget;

import android.text.TextUtils;
import android.view.View;

import com.nd.hilauncherdev.plugin.browser.advert.BrowserLauncher;
import com.nd.hilauncherdev.plugin.browser.util.CvAnalysisReporter;

final class HeaderSearchClickListener implements View.OnClickListener {

    final ListHeaderView headerView;
    
    HeaderSearchClickListener(ListHeaderView headerView) {
        this.headerView = headerView;
    }
    
    @Override
    public final void onClick(View v) {
        
        // Nothing happens, not even the report, when there is no search config or its groupIcon
        // string is empty; that string is the second argument to openBrowser.
        if (headerView.browserView.searchBean != null
                && !TextUtils.isEmpty(headerView.browserView.searchBean.groupIcon)) {
            BrowserLauncher.openBrowser(headerView.context,
                    headerView.browserView.searchBean.groupIcon,
                    headerView.browserView.searchBean.groupId,
                    1);
            int mainType = 95010001;
            int subType = 95010701;
            CvAnalysisReporter.reportClick(headerView.context, mainType, subType,
                    headerView.browserView.searchBean.groupId,
                    1, 4);
        }
    }
}
