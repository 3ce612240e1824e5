/*
 * Runs on a pool thread and checks the grid's sites in order, loading each favicon synchronously.
 * The first null site, empty favicon or failed load posts 100 and stops, so the grid falls back to
 * the defaults; if every favicon loads, it posts 101. Example: with eight sites and the third
 * failing, the last five are never loaded.
 */
package com.nd.hilauncherdev.plugin.browser.site;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.nd.hilauncherdev.plugin.browser.download.DrawableLoader;
import com.nd.hilauncherdev.plugin.browser.model.BrowserTab;

/**
 * 检查所有网站图标是否可用，否则改用默认网站
 */
final class SiteCheckTask implements Runnable {
    final BrowserRecommendSiteGridView gridView;

    SiteCheckTask(BrowserRecommendSiteGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public final void run() {
        for (int i = 0; i < gridView.sites.size(); i++) {
            final BrowserTab site = (BrowserTab) gridView.sites.get(i);
            if (site == null || TextUtils.isEmpty(site.favicon)) {
                gridView.handler.sendEmptyMessage(100);
                return;
            } else {
                final Drawable drawable = DrawableLoader.loadDrawableSync(site.favicon);
                if (drawable == null) {
                    gridView.handler.sendEmptyMessage(100);
                    return;
                }
            }
        }
        gridView.handler.sendEmptyMessage(101);
    }
}
