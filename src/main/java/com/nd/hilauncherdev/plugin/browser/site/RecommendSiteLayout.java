/*
 * Hosts the recommended-site grid. The constructors only store the sites and the DrawableLoader.
 * Nothing is shown until initGrid or updateSites inflates the grid layout and passes both values
 * to BrowserRecommendSiteGridView. getStatCode maps a grid position to the code that
 * SiteClickListener reports.
 */
package com.nd.hilauncherdev.plugin.browser.site;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.download.DrawableLoader;

import java.util.ArrayList;

/**
 * 推荐网站布局
 */
public class RecommendSiteLayout extends RelativeLayout {

    private Context context;
    /**
     * Constructors that take no list leave this empty, so initGrid then shows the default sites.
     */
    ArrayList sites = new ArrayList();
    private DrawableLoader imageLoader = null;
    BrowserRecommendSiteGridView gridView;

    public RecommendSiteLayout(Context context) {
        super(context);
        this.context = context;
    }

    public RecommendSiteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public RecommendSiteLayout(Context context, ArrayList sites, DrawableLoader loader) {
        super(context);
        this.context = context;
        this.sites = sites;
        this.imageLoader = loader;
    }

    /**
     * Positions 0 to 7 map to consecutive codes; for example, 3 gives 95010305. Any other index,
     * including 8 or higher, gives -1.
     */
    public static int getStatCode(int index) {
        int statCode = -1;
        switch (index) {
        case 0:
            statCode = 95010302;
            break;
        case 1:
            statCode = 95010303;
            break;
        case 2:
            statCode = 95010304;
            break;
        case 3:
            statCode = 95010305;
            break;
        case 4:
            statCode = 95010306;
            break;
        case 5:
            statCode = 95010307;
            break;
        case 6:
            statCode = 95010308;
            break;
        case 7:
            statCode = 95010309;
            break;
        }
        return statCode;
    }

    /**
     * Each call replaces the grid with a fresh one. The loader is set before setSites so that the
     * adapter can fetch favicons.
     */
    public final void initGrid() {
        final View layout = LayoutInflater.from(context).inflate(R.layout.recommend_site_layout_use_grid, null);
        this.removeAllViews();
        this.addView(layout);
        // The grid is looked up inside the freshly inflated layout. Its column count repeats the
        // four already set in the grid's own init.
        gridView = (BrowserRecommendSiteGridView) this.findViewById(R.id.recommend_grid_view);
        gridView.setNumColumns(4);
        gridView.setImageLoader(imageLoader);
        gridView.setSites(sites);
    }

    /**
     * Replaces both inputs and rebuilds the grid, which runs the size trim and the favicon check
     * again.
     */
    public final void updateSites(ArrayList sites, DrawableLoader loader) {
        this.sites = sites;
        this.imageLoader = loader;
        this.initGrid();
    }
}
