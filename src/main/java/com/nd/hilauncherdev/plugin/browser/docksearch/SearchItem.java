package com.nd.hilauncherdev.plugin.browser.docksearch;

/**
 * 搜索项对象
 */
public final class SearchItem {
    public String title;//标题
    public String url;//地址
    /**
     * 1 hotword, 2 history, 3 suggestion, 4 clipboard.
     */
    public int type;//类型
    public long time;//时间
    public int clickId = -1;//ID(跟点击统计有关)
}
