/*
 * Bookmark record with a preset title, URL, resource id 0 and lastVisitTime 4, serialized by
 * toJson into a JSONObject under the same four keys.
 */
package com.nd.hilauncherdev.plugin.browser.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.nd.hilauncherdev.plugin.browser.commonsliding.paging.PagingMarker;

public final class DefaultBookmark implements PagingMarker {
    public String title = "豆瓣";
    public String url = "http://www.douban.com";
    public int resId = 0;
    public long lastVisitTime = 4L;

    /**
     * If a put throws, the error is printed and the partly filled object is still returned.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("title", this.title);
            json.put("url", this.url);
            json.put("resId", this.resId);
            json.put("lastVisitTime", this.lastVisitTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}
