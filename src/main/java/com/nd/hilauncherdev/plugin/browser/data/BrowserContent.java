/*
 * Parses the browser plugin's JSON configuration into model lists and keeps its file paths and
 * shared hotword state. Most parsers get the "main" object through getMainObject, while
 * parseWebLinks uses the "sub" object from getSubObject; invalid JSON gives null there, and so an
 * empty list or a null group. parseSearchConfig and updateHotwords share the static
 * HistoryGroup.allHistory list: config hotwords are tagged with count 1, so a later hotword
 * refresh keeps them while replacing the rest. DataFetchTask writes fetched config to
 * recommendDataPath, which loadRecommendData reads back, falling back to a bundled asset.
 */
package com.nd.hilauncherdev.plugin.browser.data;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.nd.hilauncherdev.plugin.browser.advert.BrowserPrefs;
import com.nd.hilauncherdev.plugin.browser.docksearch.data.HotwordQueue;
import com.nd.hilauncherdev.plugin.browser.model.BrowserTab;
import com.nd.hilauncherdev.plugin.browser.model.HistoryGroup;
import com.nd.hilauncherdev.plugin.browser.model.NameValue;
import com.nd.hilauncherdev.plugin.browser.model.StyledLabel;
import com.nd.hilauncherdev.plugin.browser.model.BookmarkItem;
import com.nd.hilauncherdev.plugin.browser.net.ApiResult;
import com.nd.hilauncherdev.plugin.browser.net.PluginHttpRequest;
import com.nd.hilauncherdev.plugin.browser.util.AppConstants;
import com.nd.hilauncherdev.plugin.browser.util.FileDownloader;
import com.nd.hilauncherdev.plugin.browser.util.ThreadPoolHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 浏览器插件数据
 */
public final class BrowserContent {

    public static String packageName = "com.nd.hilauncherdev.plugin.browser";

    /**
     * Built from the platform data directory and packageName once, when the class loads;
     * refreshDataPaths rebuilds this and recommendDataPath, so that call is needed after
     * packageName changes.
     */
    public static String dataDir = Environment.getDataDirectory() + "/data/" + packageName + "/files";

    public static String recommendDataPath = Environment.getDataDirectory() + "/data/" + packageName + "/files/browser_recommend_data.txt";

    public final static String newsDir = AppConstants.CACHE_DIR;

    /**
     * Like hotwordCachePath, this is fixed at class load from the cache directory constant and is
     * not touched by refreshDataPaths.
     */
    public static String newsCachePath = newsDir + "browser_news_cache.txt";

    public final static String hotwordDir = AppConstants.CACHE_DIR;

    public static String hotwordCachePath = hotwordDir + "browser_hotword_cache.txt";

    /**
     * 解析搜索热词和按钮
     */
    public static HistoryGroup parseSearchConfig(String data) {

        // This is null when data is not JSON or has no "main" object. In that case, or without a
        // "search" object, null is returned.
        JSONObject jobj = getMainObject(data);
        HistoryGroup group = null;
        // Both a missing "main" object and a missing "search" object make the method return null
        // rather than an empty group.
        if (jobj != null && jobj.optJSONObject("search") != null) {
            JSONObject searchObj = jobj.optJSONObject("search");
            group = new HistoryGroup();
            // The "img" value is stored as groupName and "img_click" as groupIcon; a missing "id"
            // reads as 0.
            group.groupName = searchObj.optString("img");
            group.groupIcon = searchObj.optString("img_click");
            group.groupId = searchObj.optInt("id");
            JSONArray array = searchObj.optJSONArray("hotword");
            group.children.clear();
            JSONObject threeObj;
            // A missing hotword array skips the loop, leaving a non-null group with no children.
            for (int i = 0; array != null && i < array.length(); i++) {
                try {
                    threeObj = array.getJSONObject(i);

                    NameValue item = new NameValue();
                    item.name = threeObj.optString("title");
                    item.value = threeObj.optString("url");
                    item.order = threeObj.optInt("id");
                    // count 1 marks the entry as coming from the search config; updateHotwords
                    // keeps only such entries when it rebuilds the shared list.
                    item.count = 1;
                    // Entries lacking either a title or a url are dropped; a non-object element
                    // throws JSONException, is logged and skipped.
                    if (!TextUtils.isEmpty(item.value) && !TextUtils.isEmpty(item.name)) {
                        group.children.add(item);
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            if (group.children != null && group.children.size() > 0) {
                for (int i = 0; i < group.children.size(); i++) {
                    // Valid hotwords are appended to the static allHistory list that
                    // updateHotwords later filters and refills.
                    HistoryGroup.allHistory.add(group.children.get(i));
                }
            }

        }
        return group;
    }

    /**
     * Only these two paths are recomputed; the news and hotword cache paths keep their load-time
     * values.
     */
    public static void refreshDataPaths() {
        dataDir = Environment.getDataDirectory() + "/data/" + packageName + "/files";

        recommendDataPath = Environment.getDataDirectory() + "/data/" + packageName + "/files/browser_recommend_data.txt";
    }

    /**
     * 异步获取远程配置数据并保存
     */
    public static void fetchRemoteDataAsync(final Context context) {
        // The task runs on the shared pool, so this returns at once and recommendDataPath is
        // updated later, if at all.
        ThreadPoolHelper.execute(new DataFetchTask(context));
    }

    public static void savePluginVersion(Context context, String data) {
        if (data != null) {
            JSONObject jobj;
            try {
                // Only the "plugin_version" object matters; null or non-JSON data leaves the
                // stored prefs unchanged.
                jobj = new JSONObject(data).optJSONObject("plugin_version");
                if (jobj != null) {
                    String md5 = jobj.optString("md5");
                    int version = jobj.optInt("version_code");
                    // An equal or newer version with a non-empty md5 is accepted: with 5 stored, 5
                    // or 6 is saved and 4 is ignored. A missing version_code reads as 0, so it
                    // only passes when the stored value is 0 or lower.
                    if (version >= BrowserPrefs.getPluginVersion(context) && !TextUtils.isEmpty(md5)) {
                        BrowserPrefs.setPluginMd5(context, md5);
                        BrowserPrefs.setPluginVersion(context, version);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载推荐数据
     */
    public static String loadRecommendData(Context context) {
        String data = FileDownloader.readFile(recommendDataPath);

        // TextUtils.isEmpty covers both a null and an empty read.
        if (TextUtils.isEmpty(data))// 如果读取不了，则从assets读取一次
        {
            // Copies the bundled asset into dataDir under the same name recommendDataPath points
            // at, so the reread below finds it.
            FileDownloader.copyAsset(context, "browser_recommend_data.txt", dataDir, "browser_recommend_data.txt");
            data = FileDownloader.readFile(recommendDataPath);
        }

        return data;
    }

    /**
     * 解析网址
     */
    public static ArrayList parseSites(String data) {
        JSONObject jobj = getMainObject(data);
        JSONArray array;
        ArrayList list = new ArrayList();
        if (jobj != null) {
            array = jobj.optJSONArray("site");
            JSONObject threeObj;
            BrowserTab item;
            for (int i = 0; array != null && i < array.length(); i++) {
                try {
                    threeObj = (JSONObject) array.get(i);
                    item = new BrowserTab();
                    item.title = threeObj.optString("title");
                    item.favicon = threeObj.optString("icon");
                    item.url = threeObj.optString("url");
                    // Missing numeric fields, including AdSourceID and CallBack, read as 0 through
                    // optInt.
                    item.tabId = threeObj.optInt("id");

                    item.adSourceId = threeObj.optInt("AdSourceID");
                    item.callBack = threeObj.optInt("CallBack");

                    // Entries are added without any filtering, so items with empty title or url
                    // can appear, unlike in the hotword parsers.
                    list.add(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * 解析banner
     */
    public static ArrayList parseBanners(String data) {
        JSONObject jobj = getMainObject(data);
        JSONArray array;
        ArrayList list = new ArrayList();
        if (jobj != null) {
            try {
                // When "banner" is absent, optJSONArray gives null and the length call throws; the
                // outer catch logs it and the empty list is returned.
                array = jobj.optJSONArray("banner");
                JSONObject threeObj;
                BookmarkItem item;
                for (int i = 0; i < array.length(); i++) {
                    try {
                        threeObj = array.getJSONObject(i);
                        item = new BookmarkItem();
                        // The image value is stored in title and the id in sortIndex.
                        item.title = threeObj.optString("img");
                        item.url = threeObj.optString("url");
                        item.sortIndex = threeObj.optInt("id");
                        list.add(item);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 解析热词并写入缓存
     */
    public static void updateHotwords(Context context) {
        JSONArray array = null;
        String results = "";
        boolean isCache = false;
        ArrayList list = new ArrayList();
        JSONObject params = new JSONObject();
        // The GetTime saved from a previous successful response is posted back; with none saved,
        // the body is an empty JSON object.
        String baiduGetTime = BrowserPrefs.getHotwordBaiduGetTime(context);
        try {
            if (!TextUtils.isEmpty(baiduGetTime)) {
                params.put("GetTime", baiduGetTime);
            }

            String data = params.toString();
            HashMap headerMap = new HashMap();
            // Headers are derived from the body too, so the body must be final before this call.
            PluginHttpRequest.fillHeaders(headerMap, context, data);
            PluginHttpRequest hr = new PluginHttpRequest("http://hotword.example/action.ashx/otheraction/9027");
            ApiResult apiResult = hr.post(headerMap, data);
            results = apiResult.getResponseJson();

            // 从网络接口获取
            if (apiResult != null && apiResult.isSuccess()) {
                JSONObject jObj = new JSONObject(results);
                // Saving GetTime only on success means the next request carries the value from the
                // last good reply.
                String getTime = jObj.optString("GetTime");
                if (!TextUtils.isEmpty(getTime)) {
                    BrowserPrefs.setHotwordBaiduGetTime(context, getTime);
                }
                array = jObj.optJSONArray("List");

            } else {
                // isCache records that results came from the cache file, so that text is not
                // written back over it later.
                isCache = true;
                // 没有更新或者更新失败则读取缓存
                results = FileDownloader.readFile(hotwordCachePath);
                JSONObject jObj = new JSONObject(results);
                array = jObj.optJSONArray("List");
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including an unreadable cache, also counts as cache, so nothing is
            // written from this pass.
            isCache = true;
        }

        try {
            // A successful but empty List also falls back to the cache; then results holds the
            // cache text while isCache stays false, so an 18-entry cache is written back to the
            // same file unchanged.
            if (array == null || array.length() <= 0) {
                // 网络数据为空读取缓存
                results = FileDownloader.readFile(hotwordCachePath);
                JSONObject jObj = new JSONObject(results);
                array = jObj.optJSONArray("List");
            }

            JSONObject object;
            // If no array was found at all, this call throws, the catch logs it and list stays
            // empty, so neither the cache nor the shared list changes.
            for (int i = 0; i < array.length(); i++) {
                object = (JSONObject) array.get(i);
                object.optInt("Id");
                String title = object.optString("Title");
                if (!TextUtils.isEmpty(title)) {
                    String url = object.optString("Url");
                    if (!TextUtils.isEmpty(url)) {
                        NameValue hotword = new NameValue(title, url);
                        // Every network hotword gets the same fixed order value, and unlike the
                        // search-config hotwords it is not given count 1.
                        hotword.order = -10000016;
                        list.add(hotword);
                    }
                }
            }

            //至少18个热词才写入缓存
            if (list.size() >= 18) {
                if (!isCache) {
                    FileDownloader.writeFile(hotwordCachePath, results, false);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList recordList = new ArrayList();

        // The same 18-entry threshold guards the replacement of the shared list, so a short or
        // failed fetch keeps the current hotwords.
        if (list.size() >= 18) {

            HistoryGroup.enabled = false;
            for (int i = 0; i < HistoryGroup.allHistory.size(); i++) {
                // Entries with count 1 are those added by parseSearchConfig; all other entries are
                // dropped and the new list is appended after them. Example: 3 config words plus 20
                // old network words become those 3 plus the new list.
                if (((NameValue) HistoryGroup.allHistory.get(i)).count == 1)// 保留搜索配置中的热词
                {
                    recordList.add(HistoryGroup.allHistory.get(i));
                }
            }

            HistoryGroup.allHistory.clear();

            for (int i = 0; i < recordList.size(); i++) {
                HistoryGroup.allHistory.add(recordList.get(i));
            }


            for (int i = 0; i < list.size(); i++) {

                HistoryGroup.allHistory.add(list.get(i));
            }

            // The queue is reset only after allHistory holds the new entries.
            HotwordQueue.reset();
        }
    }

    /**
     * 解析链接为互联网
     */
    public static ArrayList parseWebLinks(String data) {
        JSONObject jobj = getSubObject(data);
        JSONArray array;
        ArrayList list = new ArrayList();
        if (jobj != null) {

            // Reads "web" from the "sub" object rather than "main"; the title becomes label and
            // the url becomes hint.
            array = jobj.optJSONArray("web");
            JSONObject threeObj;
            StyledLabel item;
            for (int i = 0; array != null && i < array.length(); i++) {
                try {
                    threeObj = array.getJSONObject(i);
                    item = new StyledLabel();
                    item.label = threeObj.optString("title");
                    item.hint = threeObj.optString("url");
                    list.add(item);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return list;
    }

    public static boolean shouldShowSohu(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // getBoolean throws when show_sohu is missing or unusable, and new JSONObject throws
            // on invalid text; both fall through to the default true.
            return jsonObject.getBoolean("show_sohu");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    private static JSONObject getMainObject(String data) {
        JSONObject jobj = null;
        try {
            // optJSONObject gives null when "main" is absent or not an object; invalid JSON is
            // logged and also yields null.
            jobj = new JSONObject(data).optJSONObject("main");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobj;
    }

    private static JSONObject getSubObject(String data) {
        JSONObject jobj = null;
        try {
            // Works like getMainObject but for the "sub" key; parseWebLinks is its only caller
            // here.
            jobj = new JSONObject(data).optJSONObject("sub");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobj;
    }
}
