/*
 * Reports the search bar click, then opens SearchActivity from the main page's context.
 */
package com.nd.hilauncherdev.plugin.browser.widget;

import android.content.Intent;
import android.view.View;

import com.nd.hilauncherdev.plugin.browser.activity.SearchActivity;
import com.nd.hilauncherdev.plugin.browser.util.CvAnalysisReporter;

final class SearchEntryClickListener implements View.OnClickListener {
    final MainPageView mainPageView;
    
    SearchEntryClickListener(MainPageView mainPageView) {
        this.mainPageView = mainPageView;
    }
    
    @Override
    public final void onClick(View v) {
        int mainType = 95010001;
        int subType = 95010101;
        // The report comes first, so the click is counted even when the start fails; any Exception
        // from startActivity is printed and ignored.
        CvAnalysisReporter.reportClick(mainPageView.mContext, mainType, subType, -10000009, 12, 4);
        try {
            Intent intent = new Intent();
            intent.setClass(mainPageView.mContext, SearchActivity.class);
            mainPageView.mContext.startActivity(intent);
        }
        catch (Exception e) {
            e.printStackTrace();
        }        
    }
}
