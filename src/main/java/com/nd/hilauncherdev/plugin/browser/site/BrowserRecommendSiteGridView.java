/*
 * Shows recommended sites as a four-column grid that expands to its full height. setSites trims
 * the list to one or two full rows and starts SiteCheckTask on the shared pool. That task checks
 * every favicon off the main thread and posts to GridHandler, which either pushes the list into
 * SiteAdapter or falls back to loadDefaultSites. Item taps go to SiteClickListener, which reads
 * the sites field, not the adapter.
 */
package com.nd.hilauncherdev.plugin.browser.site;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.download.DrawableLoader;
import com.nd.hilauncherdev.plugin.browser.model.BrowserTab;
import com.nd.hilauncherdev.plugin.browser.util.DisplayUtils;
import com.nd.hilauncherdev.plugin.browser.util.ThreadPoolHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐网站gridview
 */
public class BrowserRecommendSiteGridView extends GridView implements View.OnTouchListener {
    Context context;

    /**
     * Set through setImageLoader before setSites; SiteAdapter uses it for every site whose icon is
     * not a local resource.
     */
    DrawableLoader imageLoader = null;
    /**
     * SiteCheckTask reads this from a pool thread, and setSites and loadDefaultSites replace it.
     * The adapter only sees a new value when that value is passed to the adapter's own setSites.
     */
    List sites = new ArrayList();
    SiteAdapter adapter;
    Handler handler = new GridHandler(this);

    public BrowserRecommendSiteGridView(Context context) {
        super(context);
        this.context = context;
        this.init();
    }

    public BrowserRecommendSiteGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.init();
    }

    private void init() {
        final int padding = DisplayUtils.dipToPx(context, 4);
        this.setHorizontalSpacing(padding);
        this.setVerticalSpacing(padding);
        this.setNumColumns(4);
        adapter = new SiteAdapter(this, sites);
        this.setAdapter(adapter);
        this.setOnItemClickListener(new SiteClickListener(this));
        this.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Builds four fixed sites marked as loaded, so SiteAdapter draws their icons from drawable
     * resources instead of the loader, and refreshes the adapter at once.
     */
    final void loadDefaultSites() {
        sites = new ArrayList();
        sites.clear();
        final List defaultSites = new ArrayList();
        final BrowserTab suning = new BrowserTab();
        suning.url = "http://shortlink.example/imyMf2";
        suning.title = "苏宁易购";
        suning.tabId = 5;
        suning.iconRes = R.drawable.recommend_suning;
        suning.loaded = true;
        final BrowserTab aitaobao = new BrowserTab();
        aitaobao.url = "http://shortlink.example/3eiiIr";
        aitaobao.title = "爱淘宝";
        aitaobao.tabId = 6;
        aitaobao.iconRes = R.drawable.recommend_aitaobao;
        aitaobao.loaded = true;
        final BrowserTab vip = new BrowserTab();
        vip.url = "http://shortlink.example/bYZNNb";
        vip.title = "唯品会";
        vip.tabId = 7;
        vip.iconRes = R.drawable.recommend_vip;
        vip.loaded = true;
        final BrowserTab site58 = new BrowserTab();
        site58.url = "http://shortlink.example/yIVRri";
        site58.title = "58同城";
        site58.tabId = 8;
        site58.iconRes = R.drawable.recommend_58;
        site58.loaded = true;

        defaultSites.add(suning);
        defaultSites.add(aitaobao);
        defaultSites.add(vip);
        defaultSites.add(site58);

        sites = defaultSites;

        adapter.setSites(sites);
        adapter.notifyDataSetChanged();

    }

    /**
     * 设置图片加载器
     * 
     * @param imageLoader
     */
    public final void setImageLoader(DrawableLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public final void setSites(List sites) {

        // Worked sizes: null or 3 items give the defaults, 4 or 8 are kept whole, 6 keeps the
        // first 4 and 9 keeps the first 8. subList returns a view backed by the caller's list.
        if (sites != null && sites.size() >= 4) {
            if (sites.size() > 4 && sites.size() < 8) {
                this.sites = sites.subList(0, 4);
            }
            if (sites.size() > 8) {
                this.sites = sites.subList(0, 8);
            }
            if (sites.size() == 4 || sites.size() == 8) {
                this.sites = sites;
            }

            // The adapter keeps showing its previous list until the check posts 101.
            ThreadPoolHelper.execute(new SiteCheckTask(this));

        } else {
            loadDefaultSites();
        }

    }

    /**
     * Integer.MAX_VALUE >> 2 is the largest size that fits beside the mode bits of a MeasureSpec,
     * so the grid is given room for every row.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大高度测量，使所有行都显示出来
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

}
