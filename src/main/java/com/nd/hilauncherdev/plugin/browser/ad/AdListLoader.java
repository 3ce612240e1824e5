/*
 * Fetches the ad list from the ad manager. If that call throws, the stack trace is printed and the
 * empty list is returned.
 */
package com.nd.hilauncherdev.plugin.browser.ad;

import android.content.Context;

import com.nd.hilauncherdev.plugin.browser.advert.AdManager;

import java.util.ArrayList;
import java.util.List;

public final class AdListLoader {

	public static List loadAds(Context context){
		List list = new ArrayList();
		try {
			list = AdManager.getAdList(context, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

}
