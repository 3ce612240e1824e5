/*
 * Holds state shared with a download forward service in another package: the bound service
 * interface, the connection and the task list parsed from the service's status JSON. bindService
 * builds the connection with a handler and a context, then binds on a pool thread. Once connected,
 * the connection stores the service, parses its status into downloadTasks and messages the
 * handler. unbindService does nothing until a bind has set the connection.
 */
package com.nd.hilauncherdev.plugin.browser.download;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.nd.hilauncherdev.download.ipc.IPluginDownloadForwardService;
import com.nd.hilauncherdev.plugin.browser.util.ApkUtils;
import com.nd.hilauncherdev.plugin.browser.util.ThreadPoolHelper;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadManager {

    /**
     * Shared raw list of DownloadTask, cleared and rebuilt by each non-empty parseTasks call.
     */
    public static ArrayList downloadTasks = new ArrayList();
    /**
     * Null until the connection is made, and null again after a disconnect.
     */
    public static IPluginDownloadForwardService service;
    /**
     * Resolved once, at class load, from the external storage root.
     */
    private static String pandaHomeDir = Environment.getExternalStorageDirectory() + "/PandaHome2";
    public static String wifiDownloadDir = pandaHomeDir + "/WifiDownload/";
    public static final String rootDir = pandaHomeDir + "";
    public static String packageName = "com.nd.android.pandahome2";
    public static DownloadServiceConnection serviceConnection = null;
    
    public static void unbindService(Context context) {
        if (serviceConnection != null) {
            try {
                // The connection field is kept after unbinding, so a repeat call unbinds again and
                // any exception is printed.
                context.unbindService(serviceConnection);
            } catch (Exception e1) {
            	e1.printStackTrace();
            }
        }
    }

    public static void bindService(Context context, Handler handler) {
    	serviceConnection = new DownloadServiceConnection();
    	serviceConnection.handler = handler;
    	serviceConnection.context = context;
        // The action together with setPackage targets the service in that one package. The bind
        // itself runs off the calling thread.
        final Intent intent = new Intent(packageName + ".FORWARD_SERVICE");
        intent.setPackage(packageName);
        ThreadPoolHelper.execute(new BindServiceTask(context, intent));
    }
    
    protected static void parseTasks(Context context, String s) {
        // A null or empty status leaves the previous task list untouched.
        if (TextUtils.isEmpty(s)) {
            return;
        }
        try {
            // Cleared before parsing, so a JSON error partway through leaves only the tasks parsed
            // before it.
            downloadTasks.clear();
            JSONArray jsonArray = new JSONArray(s);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // optString and optInt return an empty string and 0 for missing keys, so absent
                // fields do not throw.
                String resId = jsonObject.optString("resId");
                if (!resId.startsWith("")) {
                    continue;
                }
                DownloadTask downloadTask = new DownloadTask();
                downloadTask.resId = resId;
                downloadTask.progress = jsonObject.optInt("progress");
                downloadTask.filePath = jsonObject.optString("filepath");
                // Listed states are copied as they are. Any other value, including 6, leaves the
                // default 0.
                switch (jsonObject.optInt("state")) {
                case 0:
                    downloadTask.state = 0;
                    break;
                case 1:
                    downloadTask.state = 1;
                    break;
                case 2:
                    downloadTask.state = 2;
                    break;
                case 3:
                    // a finished download only counts as such while its file is still a valid apk
                    File file = new File(downloadTask.filePath);
                    if (file.exists()) {
                        if (ApkUtils.isValidApk(context, downloadTask.filePath)) {
                            downloadTask.state = 3;
                        } else {
                            downloadTask.state = 6;
                        }
                    } else
                        downloadTask.state = 6;
                    break;
                case 4:
                    downloadTask.state = 4;
                    break;
                case 5:
                    downloadTask.state = 5;
                    break;
                case 7:
                    downloadTask.state = 7;
                    break;
                }
                downloadTask.packageName = jsonObject.optString("packageName");
                downloadTasks.add(downloadTask);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
