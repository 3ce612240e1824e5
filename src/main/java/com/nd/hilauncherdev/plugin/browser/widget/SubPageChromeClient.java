/*
 * Forwards a WebView's load progress, 0 to 100, to the page's progress bar.
 */
package com.nd.hilauncherdev.plugin.browser.widget;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the load progress in the page's progress bar, which goes away at 100.
 */
final class SubPageChromeClient extends WebChromeClient {
    final SubPageView page;

    SubPageChromeClient(SubPageView page) {
        this.page = page;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        page.progressBar.setProgress(newProgress);
        // Set on each call, so a later load shows the bar again at its first value below 100.
        page.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }
}
