/*
 * Turns a tapped or typed entry into an opened page and a history record, and fetches search
 * suggestions. doSearch tries three address forms in order, a full http or https address, a bare
 * host with optional path, then whatever SearchTextFilter.isDomain accepts; it opens the address
 * with a scheme added as needed and hands it to openWebPage, and anything else becomes a keyword
 * search saved as history. searchSuggestions returns only after HttpFetcher.fetch does, and
 * SearchSuggestTask calls it on its background thread.
 */
package com.nd.hilauncherdev.plugin.browser.docksearch;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.nd.hilauncherdev.plugin.browser.advert.BrowserLauncher;
import com.nd.hilauncherdev.plugin.browser.docksearch.data.HttpFetcher;
import com.nd.hilauncherdev.plugin.browser.docksearch.data.SearchHistory;
import com.nd.hilauncherdev.plugin.browser.docksearch.data.SearchTextFilter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 搜索公共辅助类
 */
public final class SearchHelper {

    public static List searchSuggestions(String keyword) {
        // Returns null for an empty response, an empty list when the reply splits into one piece
        // or something throws first, otherwise one type 3 item per non-empty piece.
        List items = new ArrayList(10);
        try {
            String result = HttpFetcher.fetch(String.format("http://m.baidu.com/su?from=%s&ie=utf-8&wd=%s&action=opensearch", "BAIDU_SUGGEST_FROM_ID", URLEncoder.encode(keyword, "UTF-8")), "UTF-8", null);
            if (TextUtils.isEmpty(result)) {
                items = null;
            } else {
                // Brackets and quotes are stripped and the rest split on commas, so a reply
                // ["ab",["abc","abd"]] gives ab, abc and abd, the typed word included.
                result = result.replaceAll("\\[|\\]|\"", "");
                String[] suggests = result.split(",");
                if (suggests.length > 1) {
                    for (String suggest : suggests) {
                        if (!TextUtils.isEmpty(suggest)) {
                            SearchItem item = new SearchItem();
                            item.type = 3;
                            item.title = suggest;
                            items.add(item);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return items;
    }

    /**
     * 打开搜索结果页
     */
    private static void openPage(Context context, String url) {
        BrowserLauncher.openBrowser(context, url, -1, 8);
    }

    /**
     * 执行搜索
     */
    public static void doSearch(Context context, String title, String url, int clickId) {
        try {
            //以http://或https://完整形匹配：  http://www.baidu.com
            Pattern p = Pattern.compile("http://(([a-zA-z0-9]|-){1,}\\.){1,}[a-zA-z0-9]{1,}-*");
            Pattern ps = Pattern.compile("https://(([a-zA-z0-9]|-){1,}\\.){1,}[a-zA-z0-9]{1,}-*");
            Matcher m = p.matcher(url);
            Matcher ms = ps.matcher(url);
            if (m.find() || ms.find()) {
                openPage(context, url);
                openWebPage(context, title, url, clickId);
                return;
            }

            //不带协议的域名匹配：  www.baidu.com
            // The whole text must be the address, so a word with a dotted token such as
            // "iphone 6.0" is searched as a keyword.
            p = Pattern.compile("(([a-zA-z0-9]|-){1,}\\.){1,}[a-zA-z0-9]{1,}-*\\S*");
            m = p.matcher(url);
            if (m.matches()) {
                String source = "http://" + url;
                openPage(context, source);
                openWebPage(context, title, url, clickId);
                return;
            }

            //域名匹配，补全为 http://www. 开头
            if (SearchTextFilter.isDomain(url)) {
                String source = "http://www." + url;
                openPage(context, source);
                openWebPage(context, title, url, clickId);
                return;
            }
            // Keyword search: title wins over url, and with both empty the bare search page opens;
            // URLEncoder.encode without a charset uses the platform default encoding.
            String source = "http://m.baidu.com/s";
            if (!TextUtils.isEmpty(title))
                source = String.format("http://m.baidu.com/s?from=%s&word=%s", "BAIDU_SEARCH_FROM_ID", URLEncoder.encode(title));
            else if (!TextUtils.isEmpty(url)) {
                source = String.format("http://m.baidu.com/s?from=%s&word=%s", "BAIDU_SEARCH_FROM_ID", URLEncoder.encode(url));
            }
            openPage(context, source);
            // Only keyword searches save history here; the address branches leave that to
            // openWebPage. The item gets no url, and its title stays null when both inputs are
            // empty.
            final SearchItem item = new SearchItem();
            item.type = 2;
            if (!(TextUtils.isEmpty(title)))
                item.title = title;
            else if (!TextUtils.isEmpty(url)) {
                item.title = url;
            }
            SearchHistory.getInstance(context).saveHistory(item);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 主要的目的就是保存搜索历史数据在 {SearchHistory} 对象中
     */
    private static void openWebPage(Context context, String title, String url, int clickId) {
        try {
            if (TextUtils.isEmpty(title)) {
                // Without a title, the page is loaded off screen so the two clients can save its
                // real title once it arrives; they share the flag arrays created here.
                WebView webView = new WebView(context);
                boolean[] finishedFlag = {false};
                final boolean[] errorFlag = {false};
                webView.setWebChromeClient(new TitleCaptureChromeClient(finishedFlag, errorFlag, url, context));
                webView.setWebViewClient(new PageFinishedWebViewClient(errorFlag, finishedFlag, url, context));
                String finalUrl = url;
                if (!(finalUrl.startsWith("http://") || finalUrl.startsWith("https://"))) {
                    if (finalUrl.startsWith("www."))
                        finalUrl = "http://" + finalUrl;
                    else {
                        finalUrl = "http://www." + finalUrl;
                    }
                }
                webView.loadUrl(finalUrl);
                return;
            }
            final SearchItem item = new SearchItem();
            item.type = 2;
            // With a title, history is saved at once with the click id after @@, e.g. title News
            // and clickId 12 give News@@12.
            item.title = (title + "@@" + clickId);
            item.url = url;
            SearchHistory.getInstance(context).saveHistory(item);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
