/*
 * Saves a history entry from each page title the off-screen WebView reports, until
 * PageFinishedWebViewClient marks the load as saved or a load error is flagged; both flags are
 * one-element arrays shared with that client.
 */
package com.nd.hilauncherdev.plugin.browser.docksearch;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.docksearch.data.SearchHistory;

/**
 * 捕获网页标题并保存到搜索历史
 */
final class TitleCaptureChromeClient extends WebChromeClient {
    final boolean[] pageLoadedFlag;
    final boolean[] errorFlag;
    final String url;
    final Context context;

    TitleCaptureChromeClient(boolean[] pageLoadedFlag, boolean[] errorFlag, String url, Context context) {
        this.pageLoadedFlag = pageLoadedFlag;
        this.errorFlag = errorFlag;
        this.url = url;
        this.context = context;
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        if (!this.pageLoadedFlag[0]) {
            if ((!this.errorFlag[0]) && (!TextUtils.isEmpty(title)) && (!TextUtils.isEmpty(this.url))) {
                SearchItem item = new SearchItem();
                item.type = 2;
                item.title = title;
                item.url = this.url;
                // A title equal to the not-found page string is replaced by the address and the
                // url cleared, so the entry shows as a row without summary.
                if ((TextUtils.isEmpty(item.title)) || (this.context.getString(R.string.dockbrowser_search_hotword_and_history_nofind_web).equals(item.title))) {
                    // 标题无效时以地址作为标题
                    item.title = item.url;
                    item.url = "";
                }
                // Several titles received before the finish can each lead to a save here.
                SearchHistory.getInstance(this.context).saveHistory(item);
            }
        }
    }
}
