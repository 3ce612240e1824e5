/*
 * Loads the browser configuration for BrowserView away from its handler's thread. run first sets
 * the static package flags, the package names and the home directory, and creates the directory.
 * It then parses one config string into the view's search, site, banner, web-link and Sohu fields.
 * MSG_INIT_VIEW is posted only after those fields are assigned, so the view is built from data
 * that has already been parsed. The remote fetch starts before that message and the hot-word
 * update runs after it.
 */
package com.nd.hilauncherdev.plugin.browser.widget;

import com.nd.hilauncherdev.plugin.browser.advert.AdManager;
import com.nd.hilauncherdev.plugin.browser.download.DownloadManager;
import com.nd.hilauncherdev.plugin.browser.download.DrawableLoader;
import com.nd.hilauncherdev.plugin.browser.data.BrowserContent;
import com.nd.hilauncherdev.plugin.browser.util.HomePathUtils;
import com.nd.hilauncherdev.plugin.browser.util.NetworkUtils;

/**
 * 用于更新配置的线程类
 */
final class BrowserInitTask implements Runnable {

    final BrowserView browserView;

    BrowserInitTask(BrowserView view) {
        this.browserView = view;
    }

    @Override
    public final void run() {
        BrowserView.isDianxinOS = NetworkUtils.isDianxinPackage(browserView.mContext);
        BrowserView.isAndroidLauncherOS = NetworkUtils.isSmartHomePackage(browserView.mContext);
        DownloadManager.packageName = browserView.mContext.getPackageName();
        BrowserContent.packageName = browserView.mContext.getPackageName();
        BrowserContent.refreshDataPaths();
        HomePathUtils.homeDirName = "/PandaHome2";
        // create directory
        browserView.createDir();
        
        // All five parse calls below read this same string.
        String configData = BrowserContent.loadRecommendData(browserView.mContext);

        // 解析搜索框设置
        browserView.searchBean = BrowserContent.parseSearchConfig(configData);
        browserView.recommendSiteBeans = BrowserContent.parseSites(configData);
        browserView.bannerAdBean = BrowserContent.parseBanners(configData);
        browserView.webBeans = BrowserContent.parseWebLinks(configData);
        browserView.showSohuInConfig = BrowserContent.shouldShowSohu(configData);

        BrowserContent.fetchRemoteDataAsync(browserView.mContext);

        // Keeps a loader left by an earlier run instead of replacing it.
        if (browserView.asyncImageLoader == null) {
            browserView.asyncImageLoader = new DrawableLoader();
        }
        AdManager.init(browserView.mContext);
        browserView.handler.sendEmptyMessage(BrowserView.MSG_INIT_VIEW);
        
        BrowserContent.updateHotwords(browserView.mContext);
    }

}
