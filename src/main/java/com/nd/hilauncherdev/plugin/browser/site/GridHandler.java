/*
 * Applies SiteCheckTask's result on the thread that created the grid view. Message 100 replaces
 * the sites with the defaults; message 101 hands the checked list to the adapter and redraws.
 */
package com.nd.hilauncherdev.plugin.browser.site;

import android.os.Handler;
import android.os.Message;

final class GridHandler extends Handler {
    final BrowserRecommendSiteGridView gridView;

    GridHandler(BrowserRecommendSiteGridView layout) {
        this.gridView = layout;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 100:
            gridView.loadDefaultSites();
            break;
        case 101:
            gridView.adapter.setSites(gridView.sites);
            gridView.adapter.notifyDataSetChanged();
            break;
        }
    }

}
