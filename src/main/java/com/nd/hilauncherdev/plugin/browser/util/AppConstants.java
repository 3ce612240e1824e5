/*
 * Directories under the home directory for caches and icons, and the mapping from a URL to its
 * file there.
 */
package com.nd.hilauncherdev.plugin.browser.util;

import com.nd.hilauncherdev.plugin.browser.net.DigestUtil;

/**
 * 插件目录常量，都在桌面主目录下
 */
public final class AppConstants {

	/**
	 * 新闻与热词缓存目录 (the trailing slash lets file names be appended directly)
	 */
	public static final String CACHE_DIR = HomePathUtils.getHomeDirectory() + "/browser/cache/";

	/**
	 * 图片硬盘缓存目录
	 */
	public static final String IMAGE_CACHE_DIR = HomePathUtils.getHomeDirectory() + "/browser/images/";

	/**
	 * 下载图标保存目录
	 */
	public static final String DEFAULT_DIR = HomePathUtils.getHomeDirectory() + "/browser/icons/";

	/**
	 * The local file for url in dir, named by the url's md5; makeDir creates dir first.
	 */
	public static String getFilePath(boolean makeDir, String url, String dir) {
		if (makeDir)
			FileDownloader.makeDir(dir);
		// dir must end in a separator, as the constants do; one URL always maps to the same
		// md5-named file, so that file is reused or overwritten.
		return dir + DigestUtil.md5Hex(url);
	}
}
