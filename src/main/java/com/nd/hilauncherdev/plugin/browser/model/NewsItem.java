/*
 * One news list entry; all fields are public, strings start null and type starts at 0.
 */
package com.nd.hilauncherdev.plugin.browser.model;

/**
 * 新闻列表项
 */
public final class NewsItem {

    public String title;
    public String link;
    public String image;
    public String summary;
    public String author;
    public String date;
    /**
     * 1 news, 3 banner ad, 4 picture-text ad.
     */
    public int type;
}
