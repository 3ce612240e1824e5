/*
 * Runnable that syncs a CommonSlidingView's page indicator and title indicator with its current
 * index, reading the view's fields when it runs rather than when it was posted.
 */
package com.nd.hilauncherdev.plugin.browser.commonsliding;

final class LightbarUpdater
    implements Runnable
{

    LightbarUpdater(CommonSlidingView commonslidingview)
    {
        slidingView = commonslidingview;
    }

    /**
     * Refreshes both indicators from the sliding view. The title indicator's selection is relative
     * to the first index of the current page range: currentIndex 7 with a range starting at 5
     * selects 2.
     */
    public final void run()
    {
        if (slidingView.indicator != null)
        {
            slidingView.indicator.setCount(slidingView.getPageCount(), slidingView.currentIndex);
        }
        // getPageRange needs a current page, so both must be present before the title indicator is
        // touched.
        if (slidingView.titleIndicator != null && slidingView.currentPage != null)
        {
            slidingView.titleIndicator.setCount(slidingView.currentPage.getPageCount(), slidingView.currentIndex - slidingView.getPageRange(slidingView.currentPage)[0]);
        }
    }

    final CommonSlidingView slidingView;
}
