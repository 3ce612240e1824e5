/*
 * Listens for download-state broadcasts and acts only on state 3, treating a missing state as 6.
 * It then finds the first ad in AdManager.pendingAds whose key occurs as a substring of the
 * broadcast's identification or download URL. That ad is passed to AdvertSDKManager.b and removed
 * from the map.
 */
package com.nd.hilauncherdev.plugin.browser.advert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solvelia.ad.AdvertSDKManager;
import com.solvelia.ad.AdvertSDKManager.AdvertInfo;

import java.util.Iterator;

/**
 * 下载状态广播回调接口，以便取消广告展示
 * 
 * 
 */
final class AdDownloadReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		String downloadUrl = intent.getStringExtra("download_url");
		String resId = intent.getStringExtra("identification");
		int state = intent.getIntExtra("state", 6);
		if (state == 3) {
			Iterator iterator = AdManager.pendingAds.keySet().iterator();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				if (((resId != null && resId.contains(key)) || (downloadUrl != null && downloadUrl.contains(key)))) {
					AdvertInfo advertInfo = (AdvertInfo) AdManager.pendingAds.get(key);
					AdvertSDKManager.b(context, advertInfo, "");
					// Breaking right after the remove stops the iterator from advancing over a
					// modified map, which would throw ConcurrentModificationException.
					AdManager.pendingAds.remove(key);
					break;
				}
			}
		}
	}
}
