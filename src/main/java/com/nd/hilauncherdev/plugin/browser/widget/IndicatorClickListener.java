/*
 * Toggles the browser app layout when the indicator is tapped: with browserCollapsed false it
 * calls showBrowser, otherwise hideBrowser, and each of these flips the flag.
 */
package com.nd.hilauncherdev.plugin.browser.widget;

import android.view.View;

final class IndicatorClickListener implements View.OnClickListener {
    final MainPageView mainPageView;
    
    IndicatorClickListener(MainPageView mainPageView) {
        this.mainPageView = mainPageView;
    }
    @Override
    public final void onClick(View view) {
        if (!mainPageView.browserCollapsed) {
            mainPageView.showBrowser();
        } else {
            mainPageView.hideBrowser();
        }
    }
}
