package com.nd.hilauncherdev.plugin.browser.model;

import com.solvelia.ad.AdvertSDKManager.AdvertInfo;

public final class BrowserTab {

    /**
     * loaded defaults to false; the other fields start at 0 or null.
     */
    public boolean loaded;
    public int flags = 0;
    public int progress = 0;
    public String title;
    public String url;
    public int scrollY = 0;
    public String favicon;
    public int tabId;
    /**
     * Drawable of a built-in site, shown instead of favicon.
     */
    public int iconRes;
    /**
     * 1 marks an ad entry, whose impression goes to the ad SDK with adInfo.
     */
    public int adType;
    public AdvertInfo adInfo;
    public int adSourceId;
    public int callBack;

}
