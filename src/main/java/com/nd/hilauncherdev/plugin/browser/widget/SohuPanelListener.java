/*
 * Ties the Sohu panel's state to the rest of the page. On EXPANDED it puts the fragment into its
 * full state, hides the browser app layout, and sets intercepting so MainPageView keeps the parent
 * from taking touches; it also reports the event. COLLAPSED reverses each of these steps, without
 * a report. Other states, such as ANCHORED, change nothing.
 */
package com.nd.hilauncherdev.plugin.browser.widget;

import com.nd.hilauncherdev.plugin.browser.util.BrowserEventSubmitter;
import com.nd.hilauncherdev.plugin.browser.v4.PanelState;
import com.nd.hilauncherdev.plugin.browser.v4.PanelStateCallback;

final class SohuPanelListener implements PanelStateCallback {
    final MainPageView mainPageView;
    
    SohuPanelListener(MainPageView mainPageView) {
        this.mainPageView = mainPageView;
    }
    
    @Override
    public final void onPanelStateChanged(PanelState panelState) {
        if (panelState.equals(PanelState.EXPANDED)) {
            mainPageView.newsFragment.sendStateIntent(true, null);
            mainPageView.hideBrowser();
            mainPageView.intercepting = true;
            mainPageView.getParent().requestDisallowInterceptTouchEvent(true);
            BrowserEventSubmitter.submitEvent(mainPageView.mContext.getApplicationContext(),
                    73001822, "sohuqp");
        } else if (panelState.equals(PanelState.COLLAPSED)) {
            mainPageView.newsFragment.sendStateIntent(false, null);
            mainPageView.showBrowser();
            mainPageView.getParent().requestDisallowInterceptTouchEvent(false);
            mainPageView.intercepting = false;
        }
    }
}
