/*
 * Polling task that reposts itself on the scroll view's handler until the rotation time is old
 * enough, then hides the browser once and stops.
 */
package com.nd.hilauncherdev.plugin.browser.widget;

import com.nd.hilauncherdev.plugin.browser.search.SearchLayout;

/**
 * Twin of ScrollCheckTask for an upward swipe: hides the app layout once 600ms have passed since
 * SearchLayout.lastRotateTime, rechecking every 50ms.
 */
final class ScrollFlingCheckTask implements Runnable {
    final PageScrollView pageScrollView;

    ScrollFlingCheckTask(PageScrollView pageScrollView) {
        this.pageScrollView = pageScrollView;
    }
    @Override
    public final void run() {
        // If the rotation was at t, a run at t+580 ms reposts and one at t+630 ms hides.
        if (Math.abs(System.currentTimeMillis() - SearchLayout.lastRotateTime) > 600) {
            pageScrollView.mainPageView.hideBrowser();
        } else {
            pageScrollView.handler.postDelayed(this, 50);
        }
    }
}
