/*
 * Same toggle as IndicatorClickListener; MainPageView installs this one on the indicator first and
 * later replaces it with that listener.
 */
package com.nd.hilauncherdev.plugin.browser.widget;

import android.view.View;

final class MainPageToggleListener implements View.OnClickListener {
    final MainPageView mainPageView;
    MainPageToggleListener(MainPageView mainPageView) {
        this.mainPageView = mainPageView;
    }
    @Override
    public final void onClick(View v) {
        if (!mainPageView.browserCollapsed) {
            mainPageView.showBrowser();
        } else {
            mainPageView.hideBrowser();
        }
    }
}
