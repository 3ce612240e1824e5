/*
 * Requests one page of news from the server as JSON and parses the reply into a PagedList of
 * type-1 news items, with the next nonce and page index as its cursor. fetchNewsPage builds and
 * posts the request body, then hands the response text to parseNewsPage. NewsFetchTask also calls
 * parseNewsPage on the cached text. A refresh reply that parses to at least one item is written to
 * the news cache file.
 */
package com.nd.hilauncherdev.plugin.browser.news;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hilauncherdev.plugin.browser.data.BrowserContent;
import com.nd.hilauncherdev.plugin.browser.model.NewsItem;
import com.nd.hilauncherdev.plugin.browser.model.PagedList;
import com.nd.hilauncherdev.plugin.browser.net.ApiResult;
import com.nd.hilauncherdev.plugin.browser.net.PluginHttpRequest;
import com.nd.hilauncherdev.plugin.browser.util.DisplayUtils;
import com.nd.hilauncherdev.plugin.browser.util.FileDownloader;
import com.nd.hilauncherdev.plugin.browser.util.NetworkUtils;
import com.nd.hilauncherdev.plugin.browser.util.TimeFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻获取解析器
 */
public final class NewsFetcher {
    
    /**
     * 从服务器分页获取新闻
     * 
     * @param context Context
     * @param nonce 分页标识
     * @param pageIndex 页码
     * @param isRefresh 是否写入本地缓存
     * @return
     */
    public static PagedList fetchNewsPage(Context context, long nonce,
            int pageIndex, boolean isRefresh) {

        // Starts as an empty page, so a failure before a parsed reply returns no items rather than
        // null.
        PagedList result = new PagedList();
        List newsItems = new ArrayList();
        result.items = newsItems;

        JSONObject json = new JSONObject();
        try {
            // -1 marks the first request, and the field is then left out; the adapter starts both
            // values at -1.
            if (nonce != -1)
                json.put("Nonce", nonce);
            if (pageIndex != -1)
                json.put("PageIndex", pageIndex);
            json.put("Udid", NetworkUtils.getDeviceId(context));
            json.put("PageSize", 11);
            json.put("ScreenWidth", DisplayUtils.getShortSide(context));
            json.put("ScreenHeight", DisplayUtils.getLongSide(context));
            json.put("NewsType", 2);
            String jstr = json.toString();

            Map params = new HashMap();
            PluginHttpRequest.fillHeaders(params, context, jstr);
            PluginHttpRequest request = new PluginHttpRequest(
                    "http://api.example/action.ashx/otheraction/9026");
            ApiResult apiResult = request.post(params, jstr);
            if (apiResult != null) {
                // A null reply keeps the empty page.
                result = parseNewsPage(apiResult.getResponseJson(), isRefresh);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 解析新闻数据，如果是服务器请求回来的数据，在写入缓存文件
     * 
     * @param data 新闻数据
     * @param fromServer 是否是服务器请求回来的
     * 
     * @return
     */
    public static PagedList parseNewsPage(String data, boolean fromServer) {
        List newsItems = new ArrayList();
        // Fallback list: if parsing throws, result.items stays this empty list, and items already
        // put into newsItems are dropped.
        List items = new ArrayList();
        PagedList result = new PagedList();
        result.items = items;

        try {
            JSONObject json = new JSONObject(data);
            JSONArray jsonArray = json.optJSONArray("News");
            // Missing keys give 0; NewsHandler stores them as the new cursor only when the page
            // has items.
            long nextNonce = json.optLong("NextNonce");
            int nextPIndex = json.optInt("NextPIndex");
            result.cursor = nextNonce;
            result.position = nextPIndex;

            for (int i = 0; i < jsonArray.length(); ++i) {
                NewsItem news = new NewsItem();
                JSONObject object = jsonArray.getJSONObject(i);
                news.summary = object.optString("Abstract");
                news.image = object.optString("Image");
                news.link = object.optString("Link");
                news.title = object.optString("Title");
                news.author = object.optString("Author");
                news.date = object.optString("Date");
                if (!TextUtils.isEmpty(news.date)) {
                    news.date = TimeFormatter.formatTimeAgo(news.date);
                }
                // Every parsed entry is plain news (1); AdLoadTask gives adverts 3 or 4.
                news.type = 1;
                newsItems.add(news);
            }

            result.items = newsItems;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 将新闻数据写入本地文件, 以便不联网的情况下也可以显示新闻.
        if (fromServer && (result.items.size() != 0)) {
            FileDownloader.writeFile(BrowserContent.newsCachePath, data, false);
        }

        return result;
    }
    
}
