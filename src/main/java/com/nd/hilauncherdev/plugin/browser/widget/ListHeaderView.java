/*
 * Builds the main page's header from data held by a BrowserView. The search box comes from its
 * searchBean, and the recommended-site grid from its site beans and image loader. An inflated
 * banner and recent-visit block, a loading view and a hidden ad-text row follow. All building
 * happens in init, so those BrowserView fields must be filled before it is called. release stops
 * the search rotation and the ad-text row.
 */
package com.nd.hilauncherdev.plugin.browser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.ad.AdTextLayout;
import com.nd.hilauncherdev.plugin.browser.commonview.LoadingStateView;
import com.nd.hilauncherdev.plugin.browser.search.SearchLayout;
import com.nd.hilauncherdev.plugin.browser.site.RecommendSiteLayout;
import com.nd.hilauncherdev.plugin.browser.util.DisplayUtils;

/**
 * Header stacked top to bottom: spacer, search, recommended sites, banner and recent visits,
 * loading view, then the ad text row.
 */
public class ListHeaderView extends LinearLayout {

    private SearchLayout searchLayout;
    public View spacerView;
    Context context;
    private RecommendSiteLayout siteLayout;
    public AdTextLayout adTextLayout;
    public LoadingStateView loadingView;
    BrowserView browserView;
    private MainPageView pageView;

    public ListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ListHeaderView(Context context) {
        super(context);
        this.context = context;
    }

    public final void release(){
        if(searchLayout != null){
            searchLayout.stopRotation();
        }
        // Both null checks let release be called before init without failing.
        if(adTextLayout != null){
            adTextLayout.stop();
        }
    }

    public final void init(BrowserView browserview, MainPageView mainPageView){
        this.browserView = browserview;
        this.pageView = mainPageView;
        setOrientation(VERTICAL);

        searchLayout = new SearchLayout(context, browserview.searchBean);
        siteLayout = new RecommendSiteLayout(context, browserview.recommendSiteBeans, browserview.asyncImageLoader);
        siteLayout.initGrid();
        spacerView = new View(context);
        // The spacer is 70dp high and forwards taps to HeaderSearchClickListener.
        addView(spacerView, new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dipToPx(context, 70)));
        spacerView.setOnClickListener(new HeaderSearchClickListener(ListHeaderView.this));
        addView(searchLayout);
        // Inflating with attachToRoot set to false gives the block layout params from this
        // LinearLayout, and it is then added explicitly.
        addView( siteLayout );
        // The banner and the recent visits; BannerLayout reads BrowserView.bannerAdBean.
        addView(LayoutInflater.from(context).inflate(R.layout.main_banner_recent_layout, this, false));

        // The ad-text row is created before the loading view but added after it, so it sits last
        // and starts hidden.
        adTextLayout = new AdTextLayout(context);
        adTextLayout.setVisibility(GONE);

        loadingView = new LoadingStateView(context);
        addView(loadingView);

        addView(adTextLayout);
    }
}
