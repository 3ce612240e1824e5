/*
 * Answers device and connectivity questions from Android system services: SDK level, device id,
 * whether the running package matches one of the package-name constants, whether a network is
 * connected, and whether it is Wi-Fi. Several checks catch exceptions and fall back to false or a
 * default value instead of throwing. isWifiConnected relies on isWifiNetworkActive and uses
 * isWifiEnabled as its fallback.
 */
package com.nd.hilauncherdev.plugin.browser.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 网络工具类
 * 
 */

public final class NetworkUtils {

	/**
	 * These fields are public and non-final, so the package checks compare against whatever values
	 * they hold at call time.
	 */
	public static String DIANXIN_PACKAGE = "com.dianxinos.dxhome";
	public static String PANDA_PACKAGE = "com.nd.android.pandahome2";
	public static String SMART_HOME_PACKAGE = "com.nd.android.smarthome";

	private static boolean flag = false;

	public static int getSdkVersion() {
		// The default of 7 is returned when the SDK string fails to parse.
		int ver = 7;
		try {
			ver = Integer.parseInt(Build.VERSION.SDK);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ver;
	}

	/**
	 * 获取手机的IMEI。如果取不到IMEI，那么返回""空串
	 * 
	 * @param context
	 *            Context
	 * @return String
	 */
	public static String getDeviceId(Context context) {
		// 通过TelephonyManager来获取电话相关服务提供者
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String IMEI = manager.getDeviceId();
		// A null id from the TelephonyManager is mapped to an empty string, so callers never get
		// null.
		if (IMEI == null) {
			IMEI = "";
		}
		return IMEI;
	}

	/**
	 * 当前包名是否为DIANXIN_PACKAGE
	 * 
	 * @return true false
	 */

	public static boolean isDianxinPackage(Context context) {

		boolean isPackage = false;
		try {
			String packageName = context.getPackageName();
			// A null or empty package name leaves the result false without any comparison.
			if (!TextUtils.isEmpty(packageName)) {
				if (DIANXIN_PACKAGE.equals(packageName)) {
					isPackage = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isPackage;
	}

	/**
	 * 当前包名是否为SMART_HOME_PACKAGE
	 * 
	 * @return true false
	 */

	public static boolean isSmartHomePackage(Context context) {

		boolean isPackage = false;
		try {
			String packageName = context.getPackageName();
			if (!TextUtils.isEmpty(packageName)) {
				if (SMART_HOME_PACKAGE.equals(packageName)) {
					isPackage = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isPackage;
	}

	/**
	 * 判断可用网络是否存在
	 * 
	 * @param context
	 * @return
	 */
	synchronized public static boolean isNetworkAvailable(Context context) {

		// The method is synchronized on NetworkUtils.class, so concurrent callers run this check
		// one at a time. A null context returns false.
		boolean result = false;
		if (context == null){ return result; }

		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivity == null) {
			result = false;
		} else {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			// This requires an active network that is both available and connected, and no active
			// network gives false.
			if ((info != null) && info.isAvailable() && info.isConnected()) {
				result = true;
			} else {
				result = false;
			}
		}

		return result;
	}

	/**
	 * Wifi是否连接
	 * 
	 * @return
	 */
	public static boolean isWifiConnected(Context context) {
		boolean isWifiConnected = false;
		try {
			if (context == null) {
				return false;
			}
			// Because isWifiConnected starts as false, |= here is the same as plain assignment.
			isWifiConnected |= isWifiNetworkActive(context);
		} catch (Exception e) {
			e.printStackTrace();
			// This runs only when the active-network check throws. It reports whether the Wi-Fi
			// radio is enabled, which can be true without any connection.
			isWifiConnected = isWifiEnabled(context);
		}
		return isWifiConnected;
	}

	/**
	 * Returns the Wi-Fi radio's enabled state, or false when the service is missing or the call
	 * throws.
	 */
	private static boolean isWifiEnabled(Context context) {
		boolean isWifiEnabled = false;
		try {
			Object systemServices = context.getSystemService(Context.WIFI_SERVICE);
			if (systemServices == null) {
				return isWifiEnabled;
			}
			isWifiEnabled = ((WifiManager) systemServices).isWifiEnabled();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isWifiEnabled;
	}

	private static boolean isWifiNetworkActive(Context context) {
		boolean isWifiNetwork = false;
		try {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info != null) {
				// Only the active network's type is checked, so Wi-Fi that is not the active
				// network gives false.
				if (info.getType() == ConnectivityManager.TYPE_WIFI) {
					isWifiNetwork = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isWifiNetwork;
	}
}
