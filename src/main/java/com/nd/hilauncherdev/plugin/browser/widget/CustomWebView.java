/*
 * WebView whose settings enable JavaScript in the constructor, so it holds for every page loaded
 * later.
 */
package com.nd.hilauncherdev.plugin.browser.widget;

import android.content.Context;
import android.webkit.WebView;

/**
 * The WebView of a sub page, with JavaScript on.
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }
}
