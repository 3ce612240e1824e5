/*
 * Keeps a SubPageView's loading layout and forward image in step with page loads.
 */
package com.nd.hilauncherdev.plugin.browser.widget;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hides the loading layout (which may be null) when a page is done and enables the forward image
 * only while there is a page to go forward to (none before the first page is done).
 */
final class SubPageWebViewClient extends WebViewClient {
    final SubPageView page;
    final View waitLayout;

    SubPageWebViewClient(SubPageView page, View waitLayout) {
        this.page = page;
        this.waitLayout = waitLayout;
        // page.advanceImage must exist before this client is built, since the constructor writes
        // to it.
        page.advanceImage.setEnabled(false);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (waitLayout != null) {
            waitLayout.setVisibility(View.GONE);
        }
        // Checked on every finish, so after going back the forward image becomes enabled, and a
        // new link disables it again.
        page.advanceImage.setEnabled(view.canGoForward());
    }
}
