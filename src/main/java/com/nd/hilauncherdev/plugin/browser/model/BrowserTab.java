package com.nd.hilauncherdev.plugin.browser.model;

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

}
