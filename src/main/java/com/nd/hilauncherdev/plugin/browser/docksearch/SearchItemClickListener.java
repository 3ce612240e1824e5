/*
 * Reports a click statistic for the tapped row, chosen by its type, then runs that row's search
 * through DockBrowserSearchView.
 */
package com.nd.hilauncherdev.plugin.browser.docksearch;

import android.view.View;

import com.nd.hilauncherdev.plugin.browser.util.CvAnalysisReporter;

/**
 * 列表项视图点击监听器
 */
final class SearchItemClickListener implements View.OnClickListener {
    final SearchResultAdapter adapter;
    final SearchItem item;

    SearchItemClickListener(SearchResultAdapter resultAdapter, SearchItem searchItem) {
        adapter = resultAdapter;
        item = searchItem;
    }

    @Override
    public final void onClick(View v) {
        int businessId = -1;
        if (item.type == 1) {
            businessId = -10000016;
            // A clickId of -1 or 0 counts as unset and keeps the fallback id; e.g. a hotword with
            // clickId 7 reports 7.
            if (item.clickId != -1 && item.clickId != 0)
                businessId = item.clickId;
            CvAnalysisReporter.reportClick(adapter.context, 95010101, 95010103, businessId,
                    12, 0);
        } else if (item.type == 2) {
            businessId = -10000009;
            if (item.clickId != -1 && item.clickId != 0)
                businessId = item.clickId;
            CvAnalysisReporter.reportClick(adapter.context, 95010101, 95010104, businessId,
                    12, 0);
        } else if (item.type == 3) {
            // Suggestion rows ignore clickId; rows of any type other than 1, 2 or 3 report nothing
            // but are still searched.
            businessId = -10000009;
            CvAnalysisReporter.reportClick(adapter.context, 95010101, 95010105, businessId,
                    12, 0);
        }

        adapter.searchView.doSearch(item.title, item.url, item.clickId);
    }
}
