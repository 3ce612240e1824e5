/*
 * Handles taps on a rotating suggestion. It reads the NameValue that RotateHandler stored as the
 * view's tag and opens its value through BrowserLauncher. If the value is empty it opens the
 * default browser instead. It then records the click.
 */
package com.nd.hilauncherdev.plugin.browser.search;

import android.text.TextUtils;
import android.view.View;

import com.nd.hilauncherdev.plugin.browser.advert.BrowserLauncher;
import com.nd.hilauncherdev.plugin.browser.model.NameValue;
import com.nd.hilauncherdev.plugin.browser.util.CvAnalysisReporter;

final class ResultClickListener implements View.OnClickListener {
    final SearchLayout layout;

    ResultClickListener(SearchLayout searchLayout) {
        this.layout = searchLayout;
    }

    @Override
    public final void onClick(View v) {
        final NameValue data = (NameValue) v.getTag();
        if (TextUtils.isEmpty(data.value)) {
            BrowserLauncher.launchDefaultBrowser(layout.context, 2);
        } else {
            BrowserLauncher.openBrowser(layout.context, data.value, data.order, 2);
            // Orders 0 and -1 are reported with the same fixed code that the search box click
            // uses; any other order is reported as itself.
            if ((data.order == 0) || (data.order == -1)) {
                CvAnalysisReporter.reportClick(layout.context, 95010001, 95010201,
                        -10000009, 12, 4);
            } else {
                CvAnalysisReporter.reportClick(layout.context, 95010001, 95010201, data.order,
                        12, 4);
            }
        }
    }
}
