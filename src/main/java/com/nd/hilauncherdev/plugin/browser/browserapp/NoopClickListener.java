/*
 * Click listener whose onClick does nothing; setting it lets a view take clicks with no effect.
 */
package com.nd.hilauncherdev.plugin.browser.browserapp;

import android.view.View;

final class NoopClickListener implements android.view.View.OnClickListener {
    final BrowserAppLayout layout;

    NoopClickListener(BrowserAppLayout browserapplayout) {
        layout = browserapplayout;
    }

    @Override
    public final void onClick(View view) {}
}
