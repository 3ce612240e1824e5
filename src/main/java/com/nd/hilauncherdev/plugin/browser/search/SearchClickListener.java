/*
 * Opens SearchActivity when the view that SearchLayout registers it on is tapped, recording the
 * click with fixed codes first. Any exception thrown while starting the activity is printed, and
 * the tap is otherwise ignored.
 */
package com.nd.hilauncherdev.plugin.browser.search;

import android.content.Intent;
import android.view.View;

import com.nd.hilauncherdev.plugin.browser.activity.SearchActivity;
import com.nd.hilauncherdev.plugin.browser.util.CvAnalysisReporter;

final class SearchClickListener implements View.OnClickListener {
    final SearchLayout layout;

    SearchClickListener(SearchLayout searchLayout) {
        this.layout = searchLayout;
    }

    @Override
    public final void onClick(View v) {
        CvAnalysisReporter.reportClick(layout.context, 95010001, 95010101,
                -10000009, 12, 4);
        try {
            final Intent intent = new Intent();
            intent.setClass(layout.context, SearchActivity.class);
            layout.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
