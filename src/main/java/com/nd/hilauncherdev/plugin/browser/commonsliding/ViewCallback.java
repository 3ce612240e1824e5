package com.nd.hilauncherdev.plugin.browser.commonsliding;

import android.view.View;

public interface ViewCallback {

    /**
     * Receives the view that was clicked.
     */
    public void onItemClick(View v);
}
