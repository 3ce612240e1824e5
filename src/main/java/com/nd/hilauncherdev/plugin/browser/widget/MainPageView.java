/*
 * Builds the main page: a browser app layout that slides down and back by translationY, with a
 * news area below it. setupViews picks the news source once. It uses a Sohu news fragment in a
 * sliding-up panel when the activity, SDK level, crash flag and config all allow it, and otherwise
 * a NetEase news list; any Throwable on the Sohu path also falls back to the list. hideBrowser and
 * showBrowser flip browserCollapsed and animate the layout. onMeasure recomputes the slide
 * distance and the panel height.
 */
package com.nd.hilauncherdev.plugin.browser.widget;

import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.advert.BrowserPrefs;
import com.nd.hilauncherdev.plugin.browser.browserapp.BrowserAppLayout;
import com.nd.hilauncherdev.plugin.browser.news.NewsListAdapter;
import com.nd.hilauncherdev.plugin.browser.site.RecommendSiteLayout;
import com.nd.hilauncherdev.plugin.browser.util.BrowserEventSubmitter;
import com.nd.hilauncherdev.plugin.browser.util.DisplayUtils;
import com.nd.hilauncherdev.plugin.browser.util.NetworkUtils;
import com.nd.hilauncherdev.plugin.browser.v4.PanelState;
import com.nd.hilauncherdev.plugin.browser.v4.SlidingUpPanelLayout;
import com.sohu.news.mp.newssdk.NewsSDKScreenFragment;

/**
 * 主页面,用于显示两面
 */
public class MainPageView extends RelativeLayout {

    Context mContext;

    private BrowserView browserView;

    private View mainPageLayout;

    private BrowserAppLayout browserAppLayout;

    private View hideBrowserImage;
    
    private PageScrollView pageScrollView;
    
    private RecommendSiteLayout recommendSiteLayout;

    /** 页面是否已收缩 */
    boolean browserCollapsed = true;

    private Animation indicatorRotateIn;
    private Animation indicatorRotateOut;

    /**
     * Slide distance in pixels for the browser app layout; it stays 0 until the first onMeasure,
     * so hiding before then animates nothing.
     */
    private int translationRange = 0;

    /**
     * Set last in setupViews; until it is true, onMeasure leaves the panel height alone.
     */
    private boolean layoutReady = false;

    /**
     * Read by dispatchTouchEvent on every event; SohuPanelListener sets it true when the panel
     * expands and false when it collapses.
     */
    public boolean intercepting = false;

    SlidingUpPanelLayout slidingPanel;
    private FragmentManager fragmentManager;
    /**
     * Assigned only on the Sohu path, before SohuPanelListener, which calls it directly, is
     * registered.
     */
    NewsSDKScreenFragment newsFragment;

    public MainPageView(Context context, BrowserView view) {
        super(context);
        this.browserView = view;
        mContext = context;
        setupViews();
    }

    public MainPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setupViews();
    }

    private void setupViews() {
        // 主页面
        mainPageLayout = LayoutInflater.from(mContext).inflate(R.layout.main_page_layout, null);
        addView(mainPageLayout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        View searchBar = mainPageLayout.findViewById(R.id.main_top_search);
        searchBar.setOnClickListener(new SearchEntryClickListener(this));

        browserAppLayout = (BrowserAppLayout) findViewById(R.id.browser_app_layout);
        browserAppLayout.setDataSource(browserView.asyncImageLoader);
        View indicatorView = browserAppLayout.findViewById(R.id.browser_layout_indicator);
        indicatorView.setOnClickListener(new MainPageToggleListener(this));
        
        // 搜狐新闻
        boolean canSohu = (browserView != null && browserView.activity != null
                && !BrowserPrefs.hasAppCrashed(mContext) && NetworkUtils.getSdkVersion() > 11
                && browserView.showSohuInConfig);
        // getSdkVersion() > 11 admits API 12 and up; the fragment needs the activity's
        // FragmentManager, so a missing activity also leads to the NetEase list.
        if (canSohu) {
            // Any Throwable here, including one from the news SDK, ends in showNetEaseNews, which
            // sets both layouts' visibility again, so a partial switch to Sohu is undone.
            try {
                findViewById(R.id.net_ease_news_layout).setVisibility(View.GONE);
                findViewById(R.id.souhu_news_layout).setVisibility(View.VISIBLE);

                recommendSiteLayout = (RecommendSiteLayout) findViewById(R.id.recommend_site);
                recommendSiteLayout.updateSites(browserView.recommendSiteBeans, browserView.asyncImageLoader);
                
                slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.fragmentContainer);
                fragmentManager = browserView.activity.getFragmentManager();
                newsFragment = NewsSDKScreenFragment.instantiateHalfScreenFragment(browserView.activity);
                fragmentManager.beginTransaction().add(R.id.halfscrrenContainer, newsFragment).commit();
                newsFragment.sendStateIntent(false, null);
                newsFragment.onHiddenChanged(false);
                
                slidingPanel.addPanelStateCallback(new SohuPanelListener(this));
                slidingPanel.setCollapseClickListener(new PanelCollapseClickListener(this));

                // Event 73001822 records which news source was shown; showNetEaseNews and
                // SohuPanelListener send the same id with other labels.
                BrowserEventSubmitter.submitEvent(mContext.getApplicationContext(),
                        73001822, "sohu");
            }
            catch (Throwable e) {
                e.printStackTrace();
                showNetEaseNews();
            }
        }
        else {
            showNetEaseNews();
        }
        
        indicatorRotateIn = AnimationUtils.loadAnimation(mContext, R.anim.browser_indicator_rotate);
        indicatorRotateOut = AnimationUtils.loadAnimation(mContext, R.anim.browser_indicator_rotate_2nd);
        // fillAfter keeps the indicator at its rotated end state after each animation instead of
        // snapping back.
        indicatorRotateIn.setFillAfter(true);
        indicatorRotateOut.setFillAfter(true);

        indicatorView.setOnClickListener(new IndicatorClickListener(this));
        hideBrowserImage = browserAppLayout.findViewById(R.id.hide_browser_image);
        layoutReady = true;
    }

    /**
     * 显示网易新闻
     */
    private void showNetEaseNews() {
        BrowserEventSubmitter.submitEvent(mContext.getApplicationContext(),
                73001822, "netease");
        findViewById(R.id.net_ease_news_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.souhu_news_layout).setVisibility(View.GONE);

        pageScrollView = (PageScrollView) findViewById(R.id.page_scroll_view);
        // Must run before getHeaderView below, because bindViews is what creates the header; until
        // then getHeaderView returns null.
        pageScrollView.bindViews(browserView, this);
        pageScrollView.setFadingEdgeLength(0);
        pageScrollView.setCacheColorHint(Color.parseColor("#00000000"));// 用于设置拖动的时候背景显示的颜色
        pageScrollView.setCacheColorHint(0);
        pageScrollView.setHeaderDividersEnabled(false);
        pageScrollView.setFooterDividersEnabled(false);
        pageScrollView.setDivider(mContext.getResources().getDrawable(R.drawable.list_divider));// 分割线
        pageScrollView.setDividerHeight(DisplayUtils.dipToPx(mContext, 5));
        newsAdapter = new NewsListAdapter(mContext, pageScrollView, "");
        newsAdapter.setHeaderView(pageScrollView.getHeaderView());
        newsAdapter.refresh();
        pageScrollView.setAdapter(newsAdapter);
    }


    private NewsListAdapter newsAdapter;

    /**
     * 隐藏浏览器
     */
    public final void hideBrowser() {
        // Acts only while browserCollapsed is true, so a second call during or after the slide
        // does nothing; it flips the flag and moves the layout from 0 down to translationRange in
        // 400 ms.
        if (browserAppLayout != null && hideBrowserImage != null && browserCollapsed) {
            browserCollapsed = false;
            hideBrowserImage.startAnimation(indicatorRotateIn);

            ObjectAnimator mover = ObjectAnimator.ofFloat(browserAppLayout, "translationY", 0, translationRange);
            mover.setDuration(400);
            mover.start();
        }
    }

    public final void setPanelState(PanelState panelState) {
        if (slidingPanel != null) {
            slidingPanel.setPanelState(panelState);
        }
    }

    public final void showBrowser() {
        // Mirror of hideBrowser: acts only while browserCollapsed is false and slides the layout
        // from translationRange back to 0.
        if (browserAppLayout != null && hideBrowserImage != null && !browserCollapsed) {
            browserCollapsed = true;
            hideBrowserImage.startAnimation(indicatorRotateOut);

            ObjectAnimator mover = ObjectAnimator.ofFloat(browserAppLayout, "translationY", translationRange, 0);
            mover.setDuration(400);
            mover.start();
        }
    }

    /**
     * Returns true only when a Sohu panel exists and was expanded or anchored, after collapsing
     * it; on the NetEase path, or with the panel already collapsed, it returns false and changes
     * nothing.
     */
    public final boolean collapsePanel() {
        boolean result = false;
        if (slidingPanel != null) {
            if (slidingPanel.getPanelState() == PanelState.EXPANDED
                    || slidingPanel.getPanelState() == PanelState.ANCHORED) {
                slidingPanel.setPanelState(PanelState.COLLAPSED);
                result = true;
            }
        }

        return result;
    }

    /**
     * Hides the fragment, unregisters the app layout's receivers and drops the list's queued
     * tasks; pageScrollView is null on the Sohu path, hence its check.
     */
    public final void pauseContent() {
        try {
            if (newsFragment != null) {
                newsFragment.onHiddenChanged(true);
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        browserAppLayout.unregisterReceivers();
        if (pageScrollView != null) {
            pageScrollView.clearPendingCallbacks();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Re-asserts the parent's disallow flag on every event, because a ViewGroup clears that
        // flag on each ACTION_DOWN; while the panel is expanded this keeps the parent from taking
        // the touches.
        if (intercepting) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        else {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(ev);
    }

    protected final void resumeNews() {
        try {
            if (newsFragment != null) {
                newsFragment.onHiddenChanged(false);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Leaves 25 dp of the layout visible when hidden; for example, a 300 px layout at density
        // 2 gives 300 - 50 = 250 px.
        translationRange = browserAppLayout.getMeasuredHeight() - DisplayUtils.dipToPx(mContext, 25);
        requestDisallowInterceptTouchEvent(true);

        // Sized only on the Sohu path after setup: the long side minus 100 dp minus the site row,
        // and 42 dp less again when hasCompaignPage is set. At density 3, with a 1920 px long side
        // and a 400 px site row, that is 1920 - 300 - 400 = 1220, or 1094 after taking off the
        // extra 126.
        if (layoutReady && recommendSiteLayout != null) {
            if (slidingPanel != null && browserView != null) {
                int siteViewHeight = recommendSiteLayout.getMeasuredHeight();
                int windowHeight = DisplayUtils.getLongSide(mContext);
                if(browserView.hasCompaignPage) {
                    slidingPanel.setPanelHeight(windowHeight - DisplayUtils.dipToPx(mContext, 100) - siteViewHeight - DisplayUtils.dipToPx(mContext, 42));
                } else {
                    slidingPanel.setPanelHeight(windowHeight - DisplayUtils.dipToPx(mContext, 100) - siteViewHeight);
                }
            }
        }
    }
}
