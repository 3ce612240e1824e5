/*
 * Builds the app's home directory path under external storage.
 */
package com.nd.hilauncherdev.plugin.browser.util;

import android.os.Environment;

/**
 * 桌面主目录路径
 * 
 */

public final class HomePathUtils {

	public static String homeDirName = "/PandaHome2";// 默认的主目录名称
	public static String customDir = "";

	/**
	 * 获取当前的目录
	 * 
	 * @return String
	 */
	public static String getHomeDirectory() {
		// homeDirName is read on each call, so reassigning that public field changes later
		// results.
		return Environment.getExternalStorageDirectory() + homeDirName;
	}
}
