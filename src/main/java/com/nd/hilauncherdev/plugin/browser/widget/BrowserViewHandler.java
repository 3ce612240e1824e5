package com.nd.hilauncherdev.plugin.browser.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Handler实现类
 */
final class BrowserViewHandler extends Handler {

    final BrowserView browserView;

    /**
     * Handler() binds to the looper of the creating thread, so this must be created on the thread
     * allowed to touch the views initView builds.
     */
    BrowserViewHandler(BrowserView view) {
        this.browserView = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        // MSG_INIT_VIEW is sent by BrowserInitTask after the configuration is loaded, so initView
        // runs on this handler's thread, not the task's.
        switch (msg.what) {
        case BrowserView.MSG_INIT_VIEW:
            browserView.initView();
            break;
        case BrowserView.MSG_UPDATE_HOTWORD:
            if (browserView.mainPageView != null) {
                MainPageView mainPageView = browserView.mainPageView;
            }
            break;
        default:
            break;
        }
    }

}
