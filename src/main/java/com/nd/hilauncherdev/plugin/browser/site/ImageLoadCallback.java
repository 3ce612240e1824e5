package com.nd.hilauncherdev.plugin.browser.site;

import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.plugin.browser.model.BrowserTab;
import com.nostra13.universalimageloader.ex.ImageCallback;

import java.util.Map;

final class ImageLoadCallback implements ImageCallback {
    final SiteAdapter adapter;
    final BrowserTab site;
    final ViewHolder holder;

    ImageLoadCallback(SiteAdapter siteAdapter, BrowserTab site, ViewHolder viewHolder) {
        this.adapter = siteAdapter;
        this.site = site;
        this.holder = viewHolder;
    }

    @Override
    public final void imageLoaded(Drawable imageDrawable, String imageUrl, Map params) {
        // The row may have been reused for another site by the time the image arrives; the row's
        // URL tag keeps a late image out of the wrong row.
        if (imageDrawable != null && imageUrl.equals(holder.icon.getTag())) {
            holder.icon.setImageDrawable(imageDrawable);
        }
    }
}
