/*
 * Stores search history in two SharedPreferences files: one maps each keyword key to its last
 * search time, the other maps the same key to an optional url. getInstance must run before the
 * static clearAll, which uses the opened preferences. saveHistory adds or refreshes an entry.
 * getHistory rebuilds the items, sorts them newest first, trims storage to the ten newest, and
 * adds a clear-history entry and a clipboard entry for display.
 */
package com.nd.hilauncherdev.plugin.browser.docksearch.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.docksearch.SearchItem;
import com.nd.hilauncherdev.plugin.browser.util.ClipboardUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <简单搜索历史类>
 */
public final class SearchHistory {

    private static SearchHistory mInstance = null;
    private static SharedPreferences mHistoryPrefs = null;
    private static SharedPreferences mHotwordUrlPrefs = null;

    private SearchHistory(Context ctx) {
        if (mHistoryPrefs == null)
            mHistoryPrefs = ctx.getSharedPreferences(
                    "dock_browser_hotword_sp", Context.MODE_PRIVATE);
        if (mHotwordUrlPrefs == null)
            mHotwordUrlPrefs = ctx.getSharedPreferences(
                    "dock_browser_hotword_links_sp", Context.MODE_PRIVATE);
    }

    public static SearchHistory getInstance(Context ctx) {
        if (mInstance == null)
            mInstance = new SearchHistory(ctx);
        return mInstance;
    }

    public final static void clearAll() {
        mHistoryPrefs.edit().clear().commit();
        mHotwordUrlPrefs.edit().clear().commit();
    }

    /**
     * 插入历史方法:
     * 首先判断热词记录里面有没有此热词，若存在，则更新时间到当前时间即可;
     * 若不存在，则直接插入即可;
     *
     * @param hotword
     */
    public final void saveHistory(SearchItem hotword) {
        boolean bExist = false;
        // With an empty title the lookup is skipped and the entry is treated as new.
        if (!TextUtils.isEmpty(hotword.title)) {
            Map<String, ?> map = mHistoryPrefs.getAll();
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                // The match is on the whole key, so a title stored with an @@id suffix matches
                // only the same suffixed string.
                if (!TextUtils.isEmpty(entry.getKey())
                        && entry.getKey().equals(hotword.title)) {
                    bExist = true;
                    break;
                }
            }
        }

        if (bExist) {
            mHistoryPrefs.edit().putLong(hotword.title, System.currentTimeMillis()).commit();
            // An empty url leaves any url stored earlier under this key in place.
            if (!TextUtils.isEmpty(hotword.url)) {
                mHotwordUrlPrefs.edit().putString(hotword.title, hotword.url).commit();
            }
        } else {
            // When getHistory trims, it clears storage first, so the items it saves back land here
            // and keep their stored times instead of all getting the current time.
            if (hotword.time != 0) {
                mHistoryPrefs.edit().putLong(hotword.title, hotword.time).commit();
            } else {
                mHistoryPrefs.edit().putLong(hotword.title, System.currentTimeMillis()).commit();
            }
            if (!TextUtils.isEmpty(hotword.url)) {
                mHotwordUrlPrefs.edit().putString(hotword.title, hotword.url).commit();
            }
        }
    }

    /**
     * <获取用户搜索历史>
     *
     * @param ctx
     * @return
     */
    public final List<SearchItem> getHistory(Context ctx) {
        List<SearchItem> list = new ArrayList<SearchItem>();
        Map<SearchItem, String> keys = new HashMap<SearchItem, String>();

        Map<String, ?> map = mHistoryPrefs.getAll();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            SearchItem hotword = new SearchItem();
            hotword.type = 2;
            String key = entry.getKey();
            try {
                if (!TextUtils.isEmpty(key)) {
                    // Keys may be word@@id: news@@12 gives the title news and clickId 12. Keys
                    // with more than one @@, or with an id that is not a number, are skipped.
                    String[] split = key.split("@@");
                    if (split.length == 1) {
                        hotword.title = split[0];
                    } else if (split.length == 2) {
                        hotword.title = split[0];
                        hotword.clickId = Integer.parseInt(split[1]);
                    } else {
                        continue;
                    }
                }
            } catch (Exception ex) {
                continue;
            }
            // The url and the time are both read under the full key, suffix included.
            hotword.url = mHotwordUrlPrefs.getString(key, "");
            // The cast relies on saveHistory writing every value with putLong.
            hotword.time = (Long) entry.getValue();

            // Skips a refresh entry saved from HotwordQueue, recognised by its title and url both
            // equal to the refresh string.
            if (ctx.getString(R.string.dockbrowser_search_hotword_and_history_refurbish_hotword).equals(hotword.title)
                    && ctx.getString(R.string.dockbrowser_search_hotword_and_history_refurbish_hotword).equals(hotword.url))
                continue;

            list.add(hotword);
            // Maps each item to its full stored key so that trimming can save it back with its
            // suffix.
            keys.put(hotword, key);
        }

        List<SearchItem> retList = list;
        Collections.sort(retList, new HistoryTimeComparator(this));
        // With 12 entries, the 10 newest are kept, and both files are cleared and rewritten with
        // only those 10, so the 2 oldest leave storage.
        if (retList.size() > 10) {
            retList = retList.subList(0, 10);
            mHistoryPrefs.edit().clear().commit();
            mHotwordUrlPrefs.edit().clear().commit();
            for (SearchItem hotword : retList) {
                // Saved under its own key, with its id suffix, and shown with the bare keyword.
                String title = hotword.title;
                hotword.title = keys.get(hotword);
                saveHistory(hotword);
                hotword.title = title;
            }
        }

        // The clear entry is added after sorting and trimming, so it stays last and is shown only
        // when there is history.
        if (retList.size() != 0) {
            SearchItem cleanHistoryHotword = new SearchItem();
            cleanHistoryHotword.type = 2;
            cleanHistoryHotword.title = ctx.getString(R.string.dockbrowser_search_hotword_and_history_clean_history);
            cleanHistoryHotword.url = ctx.getString(R.string.dockbrowser_search_hotword_and_history_clean_history); //URL直接等于这个字符串，好做识别
            retList.add(cleanHistoryHotword);
        }

        SearchItem nowSearchKey = new SearchItem();
        nowSearchKey.type = 4;
        nowSearchKey.title = ClipboardUtils.getClipboardText(ctx);
        // Clipboard text, when present, goes first as a type 4 item, even when there is no
        // history.
        if (!TextUtils.isEmpty(nowSearchKey.title)) {
            if (retList != null && retList.size() > 0) {
                retList.add(0, nowSearchKey);
            } else if (retList != null && retList.size() == 0) {
                retList.add(nowSearchKey);
            }
        }

        return retList;
    }

}
