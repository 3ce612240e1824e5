/*
 * Callback through which a clicked item hands over its view.
 */
package com.nd.hilauncherdev.plugin.browser.commonsliding;

import android.view.View;

public interface ItemClickListener {

    /**
     * Receives the view that was clicked.
     */
    public void onItemClick(View v);
}
