/*
 * Background job that fetches the remote config, passing the locally stored config version, and on
 * a usable reply saves the new version, the plugin md5 and version, and the config text that
 * loadRecommendData reads.
 */
package com.nd.hilauncherdev.plugin.browser.data;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hilauncherdev.plugin.browser.advert.BrowserPrefs;
import com.nd.hilauncherdev.plugin.browser.net.MiddleAdPageFetcher;
import com.nd.hilauncherdev.plugin.browser.util.FileDownloader;

import org.json.JSONException;
import org.json.JSONObject;

final class DataFetchTask implements Runnable {

    final Context context;

    DataFetchTask(Context c) {
        this.context = c;
    }

    @Override
    public final void run() {
        long configKey = BrowserPrefs.getConfigDataVersion(context);
        String datas = MiddleAdPageFetcher.fetchMiddleAdPage(context, configKey);
        if (!TextUtils.isEmpty(datas)) {

            try {
                JSONObject jobj = new JSONObject(datas);
                String data = jobj.optString("Value");
                long version = jobj.optLong("Version");
                // A reply without Version reads as 0 and still passes the -1 bound; an empty Value
                // leaves all stored data unchanged. Otherwise the version is stored first, then
                // the plugin version, then the file.
                if (version >= -1 && !TextUtils.isEmpty(data)) {
                    BrowserPrefs.setConfigDataVersion(context, version);
                    BrowserContent.savePluginVersion(context, data);
                    // 保存更新
                    FileDownloader.writeFile(BrowserContent.recommendDataPath, data, false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
