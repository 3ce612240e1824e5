/*
 * Handler that, on any message, rebinds the sliding view's locked download entries so their icons
 * show current download progress.
 */
package com.nd.hilauncherdev.plugin.browser.browserapp;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
    final BrowserAppLayout layout;

    RefreshHandler(BrowserAppLayout browserAppLayout) {
        super();
        layout = browserAppLayout;
    }

    @Override
    public final void handleMessage(Message message) {
    	layout.slidingView.refreshLockedItems();
    }
}
