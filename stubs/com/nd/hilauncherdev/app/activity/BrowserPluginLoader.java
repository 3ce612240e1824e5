// Stand-in for the launcher's BrowserPluginLoader (not this project's code), which the plug-in reaches
// by reflection: the recommended app (util: advert/BrowserLauncher.getDockRecommendApps), events
// (util/BrowserEventSubmitter), host addresses (BrowserLauncher.handleAdClick) and download statistics
// (browserapp/DownloadRunnable). Each call is recorded in `calls` and logged; the recommended app is
// the one the server stand-in serves.
package com.nd.hilauncherdev.app.activity;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BrowserPluginLoader {

	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	public static String recommendName = "Recommended";
	public static String recommendPackage = "com.example.recommended";
	public static String recommendIconUrl = "http://static.example/icons/recommend.png";
	public static String recommendApkUrl = "http://static.example/apk/recommend.apk";

	/**
	 * The recommended app as the launcher hands it: each String field carries the prefix that
	 * tells the plug-in what it is.
	 */
	public static class RecommendAppInfo {
		public int type;
		public String name;
		public String identifier;
		public String iconUrl;
		public String downloadUrl;
	}

	private static void record(String call) {
		calls.add(call);
		Log.i("BrowserPluginLoader", call);
	}

	public static Object getDockRecommendAppInfo(Context context, int type) {
		record("getDockRecommendAppInfo " + type);
		RecommendAppInfo info = new RecommendAppInfo();
		info.type = type;
		info.name = "name_" + recommendName;
		info.identifier = "identifier_" + recommendPackage;
		info.iconUrl = "icon_url_" + recommendIconUrl;
		info.downloadUrl = "download_url_" + recommendApkUrl;
		return info;
	}

	public static void submitEvent(Context context, int eventId, String param) {
		record("submitEvent " + eventId + " " + param);
	}

	public static void handleUriEx(String uri) {
		record("handleUriEx " + uri);
	}

	public static void downloadAppAnatics(Context context, String packageName, int sp) {
		record("downloadAppAnatics " + packageName + " " + sp);
	}
}
