/*
 * Handles ad SDK setup, a process-wide download receiver, and the map of ads waiting for a
 * download signal. init must run before the receiver can see broadcasts. registerAd fills
 * pendingAds, and AdDownloadReceiver empties it when a matching download reaches state 3. release
 * unregisters the receiver.
 */
package com.nd.hilauncherdev.plugin.browser.advert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import com.solvelia.ad.AdvertSDKManager;
import com.solvelia.ad.AdvertSDKManager.AdvertInfo;
import com.nd.hilauncherdev.plugin.browser.net.PluginHttpRequest;
import com.nd.hilauncherdev.plugin.browser.widget.BrowserView;

import java.util.HashMap;
import java.util.List;

/**
 * 广告管理
 * 
 * 
 */
public final class AdManager {

	/**
	 * Static, so init registers at most one receiver per process until release clears it.
	 */
	private static BroadcastReceiver downloadReceiver;

	/**
	 * Keyed by the id given to registerAd; a later registerAd with the same id replaces the
	 * earlier ad.
	 */
	public static HashMap pendingAds = new HashMap();

	public static List getAdList(Context context, String lang) {
		return AdvertSDKManager.a(context, lang);
	}

	public static void init(Context context) {
		// An empty or null channel is passed as an empty string. When BrowserView.isDianxinOS is
		// true the SDK call is skipped, but the receiver is still registered.
		if (!BrowserView.isDianxinOS) {
			if (!TextUtils.isEmpty(BrowserView.CHANNEL))
				AdvertSDKManager.a(context, PluginHttpRequest.APP_ID, BrowserView.CHANNEL);
			else
				AdvertSDKManager.a(context, PluginHttpRequest.APP_ID, "");
		}
		if (downloadReceiver == null) {
			downloadReceiver = new AdDownloadReceiver();
			IntentFilter filter = new IntentFilter("com.nd.android.pandahome2_APK_DOWNLOAD_STATE");
			context.registerReceiver(downloadReceiver, filter);
		}
	}

	public static void loadAd(Context context, Handler handler, AdvertInfo advert) {
		AdvertSDKManager.a(context, handler, advert);
	}

	public static void registerAd(Context context, AdvertInfo advert, String id) {
		AdvertSDKManager.a(context, advert, "");
		pendingAds.put(id, advert);
	}

	public static void release(Context context) {
		try {
			if (downloadReceiver != null) {
				// If the receiver was not registered on this context, the platform throws; the
				// exception is only printed and the field stays set.
				context.unregisterReceiver(downloadReceiver);
				downloadReceiver = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void hideAd(Context context, Handler handler, AdvertInfo advert) {
		AdvertSDKManager.b(context, handler, advert);
	}
}
