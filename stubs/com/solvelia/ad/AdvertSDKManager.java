// Stand-in for the third-party ad SDK's entry class (com.solvelia.ad.AdvertSDKManager), which is not
// part of this project. It keeps the SDK's obfuscated call names, hands init to the SDK's own network
// layer (com.solvelia.ad.net) and fetches the ad list from the ad server through it; the show, hide
// and register calls do nothing.
package com.solvelia.ad;

import android.content.Context;
import android.os.Handler;

import com.solvelia.ad.net.HttpRequester;
import com.solvelia.ad.net.RequestResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdvertSDKManager {

	public static String listUrl = "http://ad.example/ad/list";

	/** Ads handed to b(Context, AdvertInfo, String), the finished-download report, in call order. */
	public static final List downloadReports = new ArrayList();

	public static class AdvertInfo {
		public int id;
		public int positionId;
		public int picWidth;
		public int picHeight;
		public String name;
		public String title;
		public String desc;
		public String linkUrl;
		public String picUrl;
		public String m;
	}

	/** init: product id and channel */
	public static void a(Context context, int pid, String channel) {
		try {
			HttpRequester.saveConfig(context, pid, channel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The ad list, empty when the server fails. */
	public static List a(Context context, String lang) {
		List list = new ArrayList();
		try {
			JSONObject body = new JSONObject(HttpRequester.getDeviceJson(context));
			body.put("Lang", lang);
			String json = body.toString();
			HashMap headers = new HashMap();
			HttpRequester.fillRequestHeaders(headers, context, json);
			RequestResult result = new HttpRequester(listUrl).postRequest(headers, json);
			if (result.getResponseJson() == null)
				return list;
			JSONArray array = new JSONObject(result.getResponseJson()).optJSONArray("List");
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				AdvertInfo info = new AdvertInfo();
				info.id = o.optInt("id");
				info.positionId = o.optInt("positionId");
				info.picWidth = o.optInt("picWidth");
				info.picHeight = o.optInt("picHeight");
				info.name = o.optString("name");
				info.title = o.optString("title");
				info.desc = o.optString("desc");
				info.linkUrl = o.optString("linkUrl");
				info.picUrl = o.optString("picUrl");
				info.m = o.optString("m");
				list.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/** shown */
	public static void a(Context context, Handler handler, AdvertInfo info) {
	}

	/** download registered */
	public static void a(Context context, AdvertInfo info, String s) {
	}

	/** shown in a given place */
	public static void a(Context context, int place, AdvertInfo info) {
	}

	/** download finished */
	public static void b(Context context, AdvertInfo info, String s) {
		downloadReports.add(info);
	}

	/** clicked and hidden */
	public static void b(Context context, Handler handler, AdvertInfo info) {
	}
}
