/*
 * Waits until more than 600 ms have passed since SearchLayout.lastRotateTime, then calls
 * showBrowser; until then it reposts itself every 50 ms on the list's Handler, and
 * clearPendingCallbacks stops that loop.
 */
package com.nd.hilauncherdev.plugin.browser.widget;

import com.nd.hilauncherdev.plugin.browser.search.SearchLayout;

final class ScrollCheckTask implements Runnable {
    final PageScrollView pageScrollView;
    
    ScrollCheckTask(PageScrollView pageScrollView) {
        this.pageScrollView = pageScrollView;
    }
    @Override
    public final void run() {
        if (Math.abs(System.currentTimeMillis() - SearchLayout.lastRotateTime) > 600) {
            pageScrollView.mainPageView.showBrowser();
        } else {
            pageScrollView.handler.postDelayed(this, 50);
        }
    }
}
