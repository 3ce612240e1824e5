/*
 * Caches one grid cell's icon and title views; SiteAdapter keeps it as the cell's tag so recycled
 * cells skip the view lookups.
 */
package com.nd.hilauncherdev.plugin.browser.site;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    final BrowserRecommendSiteGridView gridView;
    ImageView icon;
    TextView name;

    ViewHolder(BrowserRecommendSiteGridView gridView) {
        this.gridView = gridView;
    }

}
