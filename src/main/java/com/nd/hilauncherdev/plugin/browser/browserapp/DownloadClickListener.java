/*
 * Click listener that starts a download for one entry through the layout. It then sets the icon to
 * progress 0 with the download action shown, before any task update arrives, and dismisses the
 * dialog.
 */
package com.nd.hilauncherdev.plugin.browser.browserapp;

import android.view.View;

import com.nd.hilauncherdev.plugin.browser.commonview.CommonDialog;
import com.nd.hilauncherdev.plugin.browser.model.AppEntry;

final class DownloadClickListener implements android.view.View.OnClickListener {
    final BrowserAppLayout layout;
    final AppEntry item;
    final AppDownloadIcon icon;
    final CommonDialog dialog;

    DownloadClickListener(BrowserAppLayout browserapplayout, AppEntry appentry, AppDownloadIcon appdownloadicon, CommonDialog commondialog) {
        layout = browserapplayout;
        item = appentry;
        icon = appdownloadicon;
        dialog = commondialog;
    }

    @Override
    public final void onClick(View view) {    
    	layout.startDownloadTask(item);
        icon.updateProgress(0, 0,true);
        dialog.dismiss();
    }
}
