/*
 * Click listener that dismisses the CommonDialog it was given, with no other effect; onClick
 * ignores the clicked view.
 */
package com.nd.hilauncherdev.plugin.browser.browserapp;

import android.view.View;

import com.nd.hilauncherdev.plugin.browser.commonview.CommonDialog;

final class DismissClickListener implements android.view.View.OnClickListener {
    final BrowserAppLayout layout;
    final CommonDialog dialog;

    DismissClickListener(BrowserAppLayout browserapplayout, CommonDialog commondialog) {
        layout = browserapplayout;
        dialog = commondialog;
    }

    @Override
    public final void onClick(View view) {
    	dialog.dismiss();
    }
}
