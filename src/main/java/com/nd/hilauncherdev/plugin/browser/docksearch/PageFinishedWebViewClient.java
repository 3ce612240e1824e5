/*
 * Saves a history entry for a page that openWebPage loads in an off-screen WebView, using the page
 * title once loading finishes. Its two one-element flag arrays are shared with
 * TitleCaptureChromeClient for the same load, so each client sees the other's writes: errorFlag is
 * raised on a load error and blocks saves in both clients, and finishedFlag, set after the first
 * save here, stops both from saving again.
 */
package com.nd.hilauncherdev.plugin.browser.docksearch;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.docksearch.data.SearchHistory;

/**
 * webviewclient：用于获得完成加载后页面的标题，完成页面已加载的动作
 */
final class PageFinishedWebViewClient extends WebViewClient {
    final boolean[] errorFlag;
    final boolean[] finishedFlag;
    final String url;
    final Context context;

    PageFinishedWebViewClient(boolean[] errorFlag, boolean[] finishedFlag, String url, Context context) {
        this.errorFlag = errorFlag;
        this.finishedFlag = finishedFlag;
        this.url = url;
        this.context = context;
    }

    @Override
    public final void onPageFinished(WebView view, String loadedUrl) {
        super.onPageFinished(view, loadedUrl);
        if (!this.finishedFlag[0]) {
            if ((!errorFlag[0]) && (!TextUtils.isEmpty(view.getTitle())) && (!TextUtils.isEmpty(loadedUrl))) {
                SearchItem item = new SearchItem();
                item.type = 2;
                item.title = view.getTitle();
                // The entry keeps the address handed to openWebPage, not loadedUrl, which can
                // differ after redirects or after the scheme was prefixed.
                item.url = this.url;
                if ((TextUtils.isEmpty(item.title)) || (this.context.getString(R.string.dockbrowser_search_hotword_and_history_nofind_web).equals(item.title))) {
                    // 标题无效时以地址作为标题
                    item.title = item.url;
                    item.url = "";
                }
                SearchHistory.getInstance(this.context).saveHistory(item);
                finishedFlag[0] = true;
            }
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        errorFlag[0] = true;
    }
}
