/*
 * Rebuilds the recent-visit list from the JSON array saved in BrowserPrefs: it parses the
 * bookmarks, keeps one per url with the latest visit, returns the four newest and writes that
 * trimmed list back. When nothing is stored or the JSON fails to parse, an empty list is returned
 * and nothing is saved.
 */
package com.nd.hilauncherdev.plugin.browser.data;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hilauncherdev.plugin.browser.advert.BrowserPrefs;
import com.nd.hilauncherdev.plugin.browser.model.DefaultBookmark;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最近访问网址
 */
public final class RecentSites {

    /**
     * Each item is cast to DefaultBookmark and serialised by its own toJson, giving the text
     * format that getRecentSites parses.
     */
    private static String toJsonArray(ArrayList list) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            array.put(((DefaultBookmark) list.get(i)).toJson());
        }
        return array.toString();
    }

    /**
     * 获取最近访问的数据
     */
    public static ArrayList getRecentSites(Context context) {
        // 返回最近访问网址列表
        ArrayList result = new ArrayList();

        // 记录，用来去重
        Map map = new HashMap();

        // 本地保存的历史访问记录
        ArrayList savedList = new ArrayList();

        // 保存的最近访问网址
        String savedSite = BrowserPrefs.getRecentVisitSite(context);
        if (!TextUtils.isEmpty(savedSite)) {
            try {
                // 解析
                JSONArray array = new JSONArray(savedSite);
                JSONObject obj;
                DefaultBookmark bookmark;
                for (int i = 0; i < array.length(); i++) {
                    obj = array.getJSONObject(i);

                    bookmark = new DefaultBookmark();
                    bookmark.title = obj.optString("title");
                    bookmark.url = obj.optString("url");
                    bookmark.lastVisitTime = obj.optLong("lastVisitTime");
                    bookmark.resId = obj.optInt("resId");
                    savedList.add(bookmark);
                }

                // 排序
                Collections.sort(savedList, new VisitTimeAscComparator());

                // 读取结果
                DefaultBookmark b = null;
                for (int i = 0; i < savedList.size(); i++) {
                    b = (DefaultBookmark) savedList.get(i);

                    if (map.containsKey(b.url)) {
                        map.remove(b.url);
                    }

                    map.put(b.url, b);
                }

                savedList.clear();
                // HashMap iteration order is arbitrary, which is why the deduplicated list is
                // sorted again, newest first.
                Iterator iters = map.entrySet().iterator();
                while (iters.hasNext()) {
                    Map.Entry entry = (Map.Entry) iters.next();
                    savedList.add(entry.getValue());
                }

                Collections.sort(savedList, new VisitTimeDescComparator());
                // 最多只保留最近访问的4条记录
                for (int i = 0; i < savedList.size(); i++) {
                    // Only the first four, which are the newest, are kept; fewer come back when
                    // there are fewer distinct urls.
                    if (i < 4) {
                        result.add(savedList.get(i));
                    }
                }

                // 保存到配置中
                String newSites = toJsonArray(result);
                // The stored value is replaced by the trimmed list, so after each call it holds at
                // most four entries.
                BrowserPrefs.setRecentVisitSite(context, newSites);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 返回最近访问数据
        return result;
    }
}
