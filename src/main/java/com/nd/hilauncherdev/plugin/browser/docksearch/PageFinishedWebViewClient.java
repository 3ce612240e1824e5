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
    public final void onPageFinished(WebView paramWebView, String paramString) {
        super.onPageFinished(paramWebView, paramString);
        // finishedFlag limits this to one save per WebView. It also stops TitleCaptureChromeClient
        // from saving later titles.
        if (!this.finishedFlag[0]) {
            // Skipped after any reported error. The flag is set only on a successful save, so a
            // later finish without error can still save.
            if ((!errorFlag[0]) && (!TextUtils.isEmpty(paramWebView.getTitle())) && (!TextUtils.isEmpty(paramString))) {
                SearchItem localSearchItem = new SearchItem();
                localSearchItem.type = 2;
                localSearchItem.title = paramWebView.getTitle();
                localSearchItem.url = this.url;
                // A not-found page is stored with the address as title and an empty url, which
                // SearchResultAdapter draws as keyword history.
                if ((TextUtils.isEmpty(localSearchItem.title)) || (this.context.getString(R.string.dockbrowser_search_hotword_and_history_nofind_web).equals(localSearchItem.title))) {
                    // 标题无效时以地址作为标题
                    localSearchItem.title = localSearchItem.url;
                    localSearchItem.url = "";
                }
                SearchHistory.getInstance(this.context).saveHistory(localSearchItem);
                finishedFlag[0] = true;
            }
        }
    }

    @Override
    public final void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2) {
        super.onReceivedError(paramWebView, paramInt, paramString1, paramString2);
        // Sets the shared flag, so neither client saves anything after a load error.
        errorFlag[0] = true;
    }
}
