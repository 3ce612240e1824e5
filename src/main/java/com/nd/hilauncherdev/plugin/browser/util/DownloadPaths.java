/*
 * Holds the external-storage download directory path. It is built once, when the class is loaded.
 */
package com.nd.hilauncherdev.plugin.browser.util;

import android.os.Environment;

public final class DownloadPaths {

    private static String storageRoot = Environment.getExternalStorageDirectory() + "/PandaHome2";
    public static String downloadDir = storageRoot + "/WifiDownload/";
    public static boolean enabled = true;

}
