/*
 * Collapses the Sohu sliding panel on click; it is installed only on that path, after slidingPanel
 * has been set.
 */
package com.nd.hilauncherdev.plugin.browser.widget;

import android.view.View;

import com.nd.hilauncherdev.plugin.browser.v4.PanelState;

final class PanelCollapseClickListener implements View.OnClickListener {
    final MainPageView mainPageView;
    
    PanelCollapseClickListener(MainPageView mainPageView) {
        this.mainPageView = mainPageView;
    }
    @Override
    public final void onClick(View v) {
        mainPageView.slidingPanel.setPanelState(PanelState.COLLAPSED);
    }
}
