/*
 * Collects device and app facts from Android system services, caching most of them in static
 * fields so the system is queried once per process. The device ID and subscriber ID getters share
 * one pattern: return the cached value, otherwise query, replace a null, empty or failed result
 * with the fallback "91", and cache that. getNetworkType derives its answer from getImsi.
 * getAppVersion, isWifiEnabled and getScreenSize query afresh on every call.
 */
package com.solvelia.ad.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

public final class DeviceInfo {
	private static String deviceId = null;
	private static String imsi = null;
	private static String cuid = null;
	private static String macAddress = null;
	private static int networkType = -1;

	public static String getDeviceId(Context ctx) {
		if (deviceId != null) {
			return deviceId;
		}
		// The fallback is cached like a real ID, so a failed lookup is never retried.
		String deviceId = "91";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = telephonyManager.getDeviceId();
			if (deviceId == null || "".equals(deviceId)) {
				deviceId = "91";
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		DeviceInfo.deviceId = deviceId;
		return deviceId;
	}

	/**
	 * Same pattern as getDeviceId, but for the subscriber ID, including the cached "91" fallback.
	 */
	public static String getImsi(Context ctx) {
		if (imsi != null) {
			return imsi;
		}
		String imsi = "91";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = telephonyManager.getSubscriberId();
			if (imsi == null || "".equals(imsi)) {
				imsi = "91";
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		DeviceInfo.imsi = imsi;
		return imsi;
	}

	public static String getCuid(Context ctx) {
		if (cuid != null) {
			return cuid;
		}
		try {
			// A null return leaves cuid null, so the next call tries again; an exception caches ""
			// and stops further attempts.
			cuid = com.a.a.a.a.b.a.a(ctx);
			return cuid;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		cuid = "";
		return cuid;
	}

	public static String getMacAddress(Context ctx) {
		if (macAddress != null) {
			return macAddress;
		}
		try {
			WifiManager wifiManager = (WifiManager) ctx
					.getSystemService(Context.WIFI_SERVICE);
			// These early returns give "" without caching, so a later call retries.
			if (wifiManager == null) {
				return "";
			}
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo == null) {
				return "";
			}
			macAddress = wifiInfo.getMacAddress();
			// The value is stored without colons and upper-cased, e.g. "a1:b2" becomes "A1B2".
			macAddress = macAddress.replaceAll(":", "").toUpperCase();

		} catch (Exception ex) {
			ex.printStackTrace();
			return "";
		}
		return macAddress;
	}

	public static int getNetworkType(Context ctx) {
		// Only positive values count as cached; -1 means the value has not been computed yet.
		if (networkType > 0) {
			return networkType;
		}
		// An IMSI prefix of "46001" gives 2, "46003" gives 3, and anything else, including the
		// "91" fallback, gives 1.
		int netType = 1;
		String imsi = getImsi(ctx);
		if (imsi.startsWith("46001")) {
			netType = 2;
		} else if (imsi.startsWith("46003")) {
			netType = 3;
		}

		DeviceInfo.networkType = netType;
		return netType;
	}

	public static String getAppVersion(Context ctx) {
		String appversion = "";
		try {
			PackageInfo pinfo = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), PackageManager.GET_META_DATA);
			appversion = pinfo.versionName;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return appversion;
	}

	public static boolean isWifiEnabled(Context context) {
		if (context == null) {
			return false;
		}
		try {
	        // Reports whether the Wi-Fi radio is switched on, not whether it is connected; a null
	        // context, a missing service or an exception all give false.
	        Object wifiService = context.getSystemService(Context.WIFI_SERVICE);
	        return wifiService == null ? false : ((WifiManager)wifiService).isWifiEnabled();
		} catch (Exception ex) {
		    ex.printStackTrace();
		}
		return false;
	}
	
	public static int[] getScreenSize(Context context) {
	    int[] wh = {720, 1280};
		try {
		if (context == null) {
            Log.e("ScreenUtil.getScreenWH", "ApplicationContext is null!");            
        } else {
        	WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
        	Display display = wm.getDefaultDisplay();
        	
        	int width = display.getWidth();
            int height = display.getHeight();
            // Orders the result portrait-first: a 1920x1080 landscape display returns {1080,
            // 1920}. The 720x1280 default is kept when the context is null or the query throws.
            boolean isPortrait = width < height;
            
            int finalWidth = isPortrait ? width : height;
            int finalHeight = isPortrait ? height : width;
            
            wh[0] = finalWidth;
            wh[1] = finalHeight;
        }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return wh;
    }
}
