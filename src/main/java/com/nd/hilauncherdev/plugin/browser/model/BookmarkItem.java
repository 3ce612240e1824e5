/*
 * Mutable bookmark record with title, URL, sort index, selection flag and text color.
 */
package com.nd.hilauncherdev.plugin.browser.model;

public final class BookmarkItem {

    public boolean selected = false;
    public int sortIndex;
    public String title;
    public String url;
    public int textColor = 0xFF333333;
}
