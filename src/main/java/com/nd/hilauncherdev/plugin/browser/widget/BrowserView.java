/*
 * Hosts the browser plugin's main screen. init runs only once and hands BrowserInitTask to a
 * thread pool. initView then builds either a tabbed pager, with one SubPageView per campaign label
 * and the MainPageView last, or the MainPageView alone when there are no labels. setHotWord turns
 * arbitrary beans into search entries through reflection and posts MSG_UPDATE_HOTWORD to the
 * handler. Back presses, panel state and the pull-state intent are passed to the MainPageView once
 * it exists. onDestroy clears static state that is shared with other classes.
 */
package com.nd.hilauncherdev.plugin.browser.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.PluginHostFragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.advert.AdManager;
import com.nd.hilauncherdev.plugin.browser.download.DownloadManager;
import com.nd.hilauncherdev.plugin.browser.download.DrawableLoader;
import com.nd.hilauncherdev.plugin.browser.browserapp.BrowserSlidingView;
import com.nd.hilauncherdev.plugin.browser.commonview.MyPhoneViewPager;
import com.nd.hilauncherdev.plugin.browser.commonview.MyPhoneViewPagerTab;
import com.nd.hilauncherdev.plugin.browser.data.BrowserContent;
import com.nd.hilauncherdev.plugin.browser.model.HistoryGroup;
import com.nd.hilauncherdev.plugin.browser.model.NameValue;
import com.nd.hilauncherdev.plugin.browser.model.StyledLabel;
import com.nd.hilauncherdev.plugin.browser.util.AppConstants;
import com.nd.hilauncherdev.plugin.browser.util.CvAnalysisReporter;
import com.nd.hilauncherdev.plugin.browser.util.FileDownloader;
import com.nd.hilauncherdev.plugin.browser.util.ThreadPoolHelper;
import com.nd.hilauncherdev.plugin.browser.v4.PanelState;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BrowserView extends RelativeLayout {

    /**
     * This is the index selected in both the tab strip and the pager after setup; 0 is the first
     * campaign tab when any exist.
     */
    private int DEFAULT_INDEX = 0;
    public Activity activity;
    public static String CHANNEL = null;
    final static int MSG_INIT_VIEW = 100;
    final static int MSG_UPDATE_HOTWORD = 101;
    public DrawableLoader asyncImageLoader;
    private String[] tabTitles;
    ArrayList viewList = new ArrayList();
    private ArrayList subPageViewList = new ArrayList();
    Context mContext;
    /**
     * Guards init so that the page-start report and BrowserInitTask run only once, however often
     * onResume fires.
     */
    private boolean isInited = false;
    boolean hasCompaignPage = false;
    /**
     * Holds StyledLabel entries; each label becomes a tab title, and each hint is passed to its
     * SubPageView.
     */
    ArrayList webBeans = new ArrayList();
    MainPageView mainPageView;
    MyPhoneViewPager myPhoneViewPager;
    MyPhoneViewPagerTab myPhoneViewPagerTab;
    public static boolean isDianxinOS = false;
    public static boolean isAndroidLauncherOS = false;
    public static ArrayList bannerAdBean;

    public boolean showSohuInConfig = true;
    public HistoryGroup searchBean;
    public ArrayList recommendSiteBeans;

    /**
     * These are the prefixes setHotWord looks for in a bean's String field values to decide which
     * NameValue field the remainder fills.
     */
    public static String HOTWORD_ATTR_NAME = "name_";
    public static String HOTWORD_ATTR_DETAILURL = "detailUrl_";
    public static String HOTWORD_ATTR_COLOR = "color_";
    public static String HOTWORD_ATTR_RESID = "resId_";

    Handler handler = new BrowserViewHandler(this);

    public BrowserView(Context context) {
        super(context);
        this.mContext = context;
    }

    public BrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    final void createDir() {
        FileDownloader.makeDir(BrowserContent.dataDir);
        FileDownloader.makeDir(AppConstants.CACHE_DIR);
    }

    private void initBackgroud(View contentView) {
        contentView.setBackgroundColor(mContext.getResources().getColor(
                R.color.backgroud_color));
    }

    /**
     * Builds tab titles in the same order as viewList: campaign labels first, then the main tab.
     * With labels A and B, the titles are A, B, main and the pages are SubPageView A, SubPageView
     * B, MainPageView, so each tab index matches its page index.
     */
    private void initPager() {

        ArrayList titles = new ArrayList();

        for (int i = 0; i < webBeans.size(); i++) {
            StyledLabel layoutBean = (StyledLabel) webBeans.get(i);
            titles.add(layoutBean.label);
        }

        titles.add(mContext.getResources().getString(R.string.tab_main));

        this.tabTitles = (String[]) titles
                .toArray(new String[titles.size()]);
        this.myPhoneViewPagerTab.setTitles(this.tabTitles);
        this.myPhoneViewPagerTab.setViewPager(this.myPhoneViewPager);
        this.myPhoneViewPagerTab
                .setBackgroundResource(R.drawable.common_title_second_bg);

        this.myPhoneViewPager.setIndicator(this.myPhoneViewPagerTab);

        for (int i = 0; i < viewList.size(); i++) {
            this.myPhoneViewPager.addView((View) viewList.get(i));
        }

        this.myPhoneViewPagerTab.resetSelection(DEFAULT_INDEX);// 把第一个tab设置为选中状态
        this.myPhoneViewPager.reset(DEFAULT_INDEX);// 把第一个page设置为选中状态
        
        //计数：【展现】标签栏展现
        CvAnalysisReporter.reportShow(this.mContext,
        		95010001,
        		95020001,
        		-10000013,1,4);
    }

    /**
     * Repeated calls, such as those from onResume, do nothing after the first.
     */
    public void init(){
        if (!isInited) {
            isInited = true;
            CvAnalysisReporter.reportPageStart(mContext, 95010001);
            initData();
        }
    }

    /**
     * Runs BrowserInitTask on the thread pool and returns at once; unlike init, this method has no
     * guard of its own.
     */
    public void initData() {
        ThreadPoolHelper.execute(new BrowserInitTask(this));

    }

    /**
     * Inflates and adds views, so it must run on the main thread; whatever webBeans holds at this
     * moment chooses between the pager and the single page.
     */
    public void initView() {
        if (this.webBeans.size() > 0) {
            this.hasCompaignPage = true;
            this.addView(LayoutInflater.from(mContext).inflate(R.layout.browser_pager_two, null));
            for (int i = 0; i < webBeans.size(); i++) {
                StyledLabel layoutBean = (StyledLabel) webBeans.get(i);
                // Each campaign page also goes into subPageViewList so that onDestroy can stop its
                // web view.
                SubPageView pageView = new SubPageView(mContext, layoutBean.hint);
                subPageViewList.add(pageView);
                viewList.add(pageView);
            }

            // The main page is added last to match the main tab that initPager appends after the
            // labels.
            this.mainPageView = new MainPageView(mContext, this);
            viewList.add(this.mainPageView);

            this.myPhoneViewPagerTab = (MyPhoneViewPagerTab) this.findViewById(R.id.container_pagertab);
            this.myPhoneViewPager = (MyPhoneViewPager) this.findViewById(R.id.container_pager);
            this.initPager();
            initBackgroud(this.myPhoneViewPager);
        } else {
            // Without campaign labels there is no pager or tab strip, and the MainPageView is
            // added directly.
            this.hasCompaignPage = false;
            this.mainPageView = new MainPageView(mContext, this);
            this.addView(mainPageView);
            initBackgroud(mainPageView);
        }
    }

    /**
     * Returns whatever collapsePanel returns, or false while no main page exists.
     */
    public boolean onBackPressed() {
        if (this.mainPageView != null) {
            return this.mainPageView.collapsePanel();
        }
        return false;
    }

    /**
     * Reports the page end first, outside the try block. It then releases ads, clears the static
     * history, selection, app items and download tasks, unbinds the download service, and stops
     * page content.
     */
    public void onDestroy() {
        CvAnalysisReporter.reportPageEnd(mContext, 95010001);
        // Any exception is printed and ends the sequence, so later steps, such as resetting
        // HistoryGroup.enabled, are skipped.
        try {
            AdManager.release(mContext);

            HistoryGroup.allHistory.clear();
            BrowserSlidingView.selectedInfo = null;
            BrowserSlidingView.appItems.clear();

            DownloadManager.downloadTasks.clear();
            DownloadManager.unbindService(mContext);

            this.asyncImageLoader = null;
            if (mainPageView != null) {
                mainPageView.pauseContent();
            }
            if (subPageViewList != null) {
                for (int i = 0; i < subPageViewList.size(); i++) {
                    SubPageView pageView = (SubPageView) subPageViewList
                            .get(i);
                    pageView.stopWebView();
                }
            }
            // setHotWord adds to allHistory only while this flag is true.
            HistoryGroup.enabled = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the pull-state action with its pullState extra set to true collapses the panel; a
     * missing extra counts as false, and any other action is ignored.
     */
    public void onNewPluginIntent(PluginHostFragment pluginHostFragment,
            Intent intent) {
        if ("com.sohu.newsclient.lite.pullState".equals(intent.getAction())) {
            if (Boolean.valueOf(intent.getBooleanExtra("pullState", false))) {
                setPanelState(PanelState.COLLAPSED);
            }
        }
    }

    /**
     * Calls init first, so the first resume starts initialization and later resumes only resume
     * the main page's news.
     */
    public void onResume() {
        init();
        if (mainPageView != null) {
            mainPageView.resumeNews();
        }
    }

    public void setChannel(String channel) {
        // CHANNEL is static, so this write through an instance changes the channel for every
        // BrowserView.
        this.CHANNEL = channel;
    }

    public void setLauncherActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * For each bean, reflection reads every String field declared directly in its class and sorts
     * the values by prefix into one NameValue. A null list does nothing; a non-null list, even an
     * empty one, still posts MSG_UPDATE_HOTWORD after 300 ms.
     */
    public void setHotWord(List list) {
        if (list != null) {
            Object hotWordBean;
            NameValue item;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                hotWordBean = list.get(i);
                // An exception while reading one bean drops only that bean, and the loop goes on
                // to the next.
                try {
                    item = new NameValue();
                    Field[] fields = hotWordBean.getClass()
                            .getDeclaredFields();
                    for (Field f : fields) {
                        if (f.getType() == String.class) {
                            String fieldValue = (String) f.get(hotWordBean);
                            if (!TextUtils.isEmpty(fieldValue)) {
                                // Prefixes are checked in the order name, detailUrl, color, resId.
                                // A value matching none of them is ignored, and a later field with
                                // the same prefix overwrites an earlier one.
                                if (fieldValue.startsWith(HOTWORD_ATTR_NAME)) {
                                    // replace removes every occurrence of the prefix, not only the
                                    // leading one, so "name_x_name_" becomes "x_".
                                    item.name = fieldValue.replace(HOTWORD_ATTR_NAME,
                                            "");
                                } else if (fieldValue
                                        .startsWith(HOTWORD_ATTR_DETAILURL)) {
                                    item.value = fieldValue.replace(
                                            HOTWORD_ATTR_DETAILURL, "");
                                } else if (fieldValue.startsWith(HOTWORD_ATTR_COLOR)) {
                                    int color;
                                    try {
                                        // The remainder must be a decimal int: "color_255" gives
                                        // 255, and anything unparsable falls back to 0xff333333.
                                        color = Integer.parseInt(fieldValue.replace(
                                                HOTWORD_ATTR_COLOR, ""));
                                    } catch (Exception e) {
                                        color = 0xff333333;
                                        e.printStackTrace();
                                    }
                                    item.textColor = color;
                                } else if (fieldValue.startsWith(HOTWORD_ATTR_RESID)) {
                                    int resId;
                                    try {
                                        resId = Integer.parseInt(fieldValue.replace(
                                                HOTWORD_ATTR_RESID, ""));
                                    } catch (Exception e) {
                                        resId = 0;
                                        e.printStackTrace();
                                    }
                                    item.order = resId;
                                }
                            }
                        }
                    }

                    // searchBean is created lazily and reused across calls, so entries from
                    // repeated setHotWord calls accumulate in its children.
                    if (searchBean == null) {
                        searchBean = new HistoryGroup();
                    }
                    // Only entries with a non-empty URL that does not start with "#Intent" are
                    // kept, both in searchBean and in the shared allHistory cache.
                    if (!TextUtils.isEmpty(item.value) && !item.value.startsWith("#Intent")) {
                        if (searchBean.children == null) {
                            searchBean.children = new ArrayList();
                        }
                        searchBean.children.add(item);
                        if (HistoryGroup.enabled) {
                            HistoryGroup.allHistory.add(item);//缓存起来
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            handler.sendEmptyMessageDelayed(MSG_UPDATE_HOTWORD, 300L);
        }

    }

    /**
     * Does nothing until initView has created the main page.
     */
    public void setPanelState(PanelState panelState){
        if(mainPageView != null){
            mainPageView.setPanelState(panelState);
        }
    }
}
