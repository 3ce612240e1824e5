/*
 * Receives a WebView's request to download a file instead of showing it, and starts the host's
 * download service for it. All steps share one try, so a failure while registering the ad also
 * keeps the service from starting and is only printed.
 */
package com.nd.hilauncherdev.plugin.browser.widget;

import android.content.Intent;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.nd.hilauncherdev.plugin.browser.advert.AdManager;
import com.nd.hilauncherdev.plugin.browser.download.DownloadManager;
import com.nd.hilauncherdev.plugin.browser.news.NewsListAdapter;

/**
 * Hands a download started from the page to the host's download service, with the extras that
 * browserapp/DownloadRunnable sends. The last clicked ad is registered under the download's URL,
 * so that AdDownloadReceiver reports it when the download finishes.
 */
final class DownloadStartListener implements DownloadListener {
    final SubPageView page;

    DownloadStartListener(SubPageView page) {
        this.page = page;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        try {
            // The page keeps the ad read at download time, null included, replacing any earlier
            // one.
            page.advertInfo = NewsListAdapter.currentAdvert;
            if (page.advertInfo != null) {
                AdManager.registerAd(page.context, page.advertInfo, url);
            }
            // Named from Content-Disposition, or else from the URL, with the mime type used for
            // the extension.
            String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
            Intent downloadService = new Intent(DownloadManager.packageName + ".FORWARD_SERVICE");
            // The URL is both the task id and the address to fetch.
            downloadService.putExtra("identification", url);
            downloadService.putExtra("fileType", 0);
            downloadService.putExtra("downloadUrl", url);
            downloadService.putExtra("title", fileName);
            downloadService.putExtra("savedDir", DownloadManager.wifiDownloadDir);
            downloadService.putExtra("savedName", fileName);
            page.context.startService(downloadService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
