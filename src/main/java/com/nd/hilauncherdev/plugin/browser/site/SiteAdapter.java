/*
 * Binds BrowserTab entries to grid cells for BrowserRecommendSiteGridView. Each cell shows the
 * title and an icon taken from a drawable resource or fetched through the grid's DrawableLoader. A
 * list swapped in by setSites appears on notifyDataSetChanged, which also passes every site with
 * adType 1 to AdvertSDKManager.a.
 */
package com.nd.hilauncherdev.plugin.browser.site;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvelia.ad.AdvertSDKManager;
import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.model.BrowserTab;

import java.util.ArrayList;
import java.util.List;

final class SiteAdapter extends BaseAdapter {
    final BrowserRecommendSiteGridView gridView;
    /**
     * Holds the list object the grid passed in until setSites replaces it; getCount requires it to
     * be non-null.
     */
    private List sites = new ArrayList();
    private LayoutInflater inflater;

    public SiteAdapter(BrowserRecommendSiteGridView gridView, List sites) {
        this.gridView = gridView;
        inflater = LayoutInflater.from(gridView.context);
        this.sites = sites;
    }

    public final void setSites(List sites) {
        this.sites = sites;
    }

    @Override
    public final int getCount() {
        return sites.size();
    }

    /**
     * Positions past the end give null instead of throwing.
     */
    @Override
    public final Object getItem(int position) {
        if (position < sites.size()) {
            return sites.get(position);
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Cells are recycled. A new cell stores its ViewHolder as the view tag and a reused cell
        // takes it back, so the view lookups run once per cell.
        if (convertView == null) {
            convertView = LayoutInflater.from(gridView.context).inflate(R.layout.recommend_site_item_layout, null);
            holder = new ViewHolder(gridView);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            final BrowserTab site = (BrowserTab) sites.get(position);
            holder.name.setText(site.title);
            // Setting the tag before loading lets ImageLoadCallback match a late image against
            // this cell's current favicon.
            holder.icon.setTag(site.favicon);

            if (site.loaded) {
                //从本地获取
                holder.icon.setImageDrawable(gridView.context.getResources().getDrawable(site.iconRes));
            } else {
                // 图片加载器加载图片
                final Drawable drawable = gridView.imageLoader.loadDrawable(site.favicon, new ImageLoadCallback(this, site, holder));
                if (drawable != null) {
                    holder.icon.setImageDrawable(drawable);
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return convertView;
    }

    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (sites != null) {
            for (final Object o : sites) {
                if (o == null) {
                    continue;
                }
                final BrowserTab site = (BrowserTab) o;
                if (site.adType == 1) {
                    AdvertSDKManager.a(gridView.context, 4, site.adInfo);
                }
            }
        }
    }
}
