/*
 * Adapts OnCloseListener for NewsDetailActivity, so that a close request from its page view
 * finishes that activity.
 */
package com.nd.hilauncherdev.plugin.browser.activity;

final class FinishOnCloseListener
    implements OnCloseListener
{

    final NewsDetailActivity activity;

    FinishOnCloseListener(NewsDetailActivity newsdetailactivity)
    {
        super();
        activity = newsdetailactivity;
    }

    public final void close()
    {
        activity.finish();
    }
}
