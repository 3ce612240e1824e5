/*
 * Checks apk files and hands them to the system package installer.
 */
package com.nd.hilauncherdev.plugin.browser.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public final class ApkUtils {

	/**
	 * True when the file exists and parses as an apk.
	 */
	public static boolean isValidApk(Context context, String path) {
		try {
			// A null from getPackageArchiveInfo means the file isn't a parseable package; a null
			// path throws and gives false.
			return new File(path).exists()
					&& context.getPackageManager().getPackageArchiveInfo(path, 0) != null;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 调用系统安装界面安装apk
	 */
	public static void installApk(Context context, File file) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			// Starting an activity from a context that is not an activity requires NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
