/*
 * Receives the result of an asynchronous icon load and binds the drawable to its entry's icon view
 * through the sliding view's adapter.
 */
package com.nd.hilauncherdev.plugin.browser.browserapp;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.nostra13.universalimageloader.ex.ImageCallback;

import com.nd.hilauncherdev.plugin.browser.model.AppEntry;

import java.util.Map;

/**
 * 图标加载异步加载回调接口
 * 
 * 
 */
final class IconLoadCallback implements ImageCallback {
	final AppDownloadIcon icon;

	final AppEntry appInfo;

	final BrowserSlidingView view;

	IconLoadCallback(BrowserSlidingView slidingView, AppEntry applicationInfo, AppDownloadIcon downloadIcon) {
		view = slidingView;
		appInfo = applicationInfo;
		icon = downloadIcon;
	}

	public final void imageLoaded(Drawable drawable, String imageUrl, Map loadingParams) {
		// The drawable is bound only when it is non-null and the loaded URL equals the entry's
		// summary, so results for any other URL are dropped. Bind errors are printed.
		if (drawable != null && !TextUtils.isEmpty(imageUrl) && imageUrl.equals(appInfo.summary))
			try {
				view.appAdapter.bindIcon(appInfo, drawable, icon);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
}
