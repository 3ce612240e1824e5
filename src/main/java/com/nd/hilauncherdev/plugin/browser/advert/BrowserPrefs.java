/*
 * Wraps SharedPreferences reads and writes for the plugin version and MD5, config data version, ad
 * rotation index, recently visited site, hotword fetch time and preferred browser. Getters fall
 * back to fixed defaults: 1 for the config data and plugin versions, 0 for the ad index, false for
 * the crash flag, and an empty string for every string value.
 */
package com.nd.hilauncherdev.plugin.browser.advert;

import android.content.Context;

/**
 * Everything lives in the "91browser" preferences file, except getDefaultHomeUrl, which reads
 * "settings". commit() writes synchronously and blocks the calling thread
 * until done.
 */
public final class BrowserPrefs {

	private static String adRemovedKey = "browser_ad_hasremoved";

	/**
	 * Shared by setCurrentAdIndex and getCurrentAdIndex, so both always address the same entry.
	 */
	private static String currentAdIndexKey = "browser_current_ad_index";

	public static long getConfigDataVersion(Context context) {
		return context.getSharedPreferences("91browser", Context.MODE_PRIVATE).getLong("browser_config_data_version", 1L);
	}

	public static void setPluginVersion(Context context, int version) {
		context.getSharedPreferences("91browser", Context.MODE_PRIVATE).edit().putInt("browser_plugin_version", version).commit();
	}

	public static void setConfigDataVersion(Context context, long value) {
		context.getSharedPreferences("91browser", Context.MODE_PRIVATE).edit().putLong("browser_config_data_version", value).commit();
	}

	public static void setPluginMd5(Context context, String md5) {
		context.getSharedPreferences("91browser", Context.MODE_PRIVATE).edit().putString("browser_plugin_md5", md5).commit();
	}

	public static int getPluginVersion(Context context) {
		return context.getSharedPreferences("91browser", Context.MODE_PRIVATE).getInt("browser_plugin_version", 1);
	}

	public static void setCurrentAdIndex(Context context, int index) {
		context.getSharedPreferences("91browser", Context.MODE_PRIVATE).edit().putInt(BrowserPrefs.currentAdIndexKey, index).commit();
	}

	/**
	 * Read-only here; this class never writes the flag.
	 */
	public static boolean hasAppCrashed(Context context) {
		return context.getSharedPreferences("91browser", Context.MODE_PRIVATE).getBoolean("browser_app_has_crashed", false);
	}

	public static void setRecentVisitSite(Context context, String url) {
		context.getSharedPreferences("91browser", Context.MODE_PRIVATE).edit().putString("recent_visit_site", url).commit();
	}

	public static String getRecentVisitSite(Context context) {
		return context.getSharedPreferences("91browser", Context.MODE_PRIVATE).getString("recent_visit_site", "");
	}

	public static void setMiddlePageDefaultBrowser(Context context, String appInfo) {
		context.getSharedPreferences("91browser", Context.MODE_PRIVATE).edit().putString("middle_page_default_browser", appInfo).commit();
	}

	public static void clearRecentVisitSite(Context context) {
		// Writes an empty string rather than removing the key, so getRecentVisitSite returns an
		// empty string either way.
		setRecentVisitSite(context, "");
	}

	/**
	 * The time is stored as text exactly as given; no parsing happens here.
	 */
	public static void setHotwordBaiduGetTime(Context context, String time) {
		context.getSharedPreferences("91browser", Context.MODE_PRIVATE).edit().putString("browser_hotword_baidu_get_time", time).commit();
	}

	public static int getCurrentAdIndex(Context context) {
		return context.getSharedPreferences("91browser", Context.MODE_PRIVATE).getInt(BrowserPrefs.currentAdIndexKey, 0);
	}

	/**
	 * Holds the string written by BrowserLauncher.savePreferredBrowser and parsed by
	 * getPreferredBrowser.
	 */
	public static String getMiddlePageDefaultBrowser(Context context) {
		return context.getSharedPreferences("91browser", Context.MODE_PRIVATE).getString("middle_page_default_browser", "");
	}

	/**
	 * Reads a different preferences file. An empty result makes
	 * BrowserLauncher.launchDefaultBrowser derive the URL from the chosen browser instead.
	 */
	public static String getDefaultHomeUrl(Context context) {
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("settings_advanced_browser_default_home_url", "");
	}

	public static String getHotwordBaiduGetTime(Context context) {
		return context.getSharedPreferences("91browser", Context.MODE_PRIVATE).getString("browser_hotword_baidu_get_time", "");
	}
}
