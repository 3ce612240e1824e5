/*
 * Puts a downloaded news picture into the row view that still carries its URL as tag, but only
 * when the URL also matches the item the callback was made for.
 */
package com.nd.hilauncherdev.plugin.browser.news;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.nostra13.universalimageloader.ex.ImageCallback;

import com.nd.hilauncherdev.plugin.browser.model.NewsItem;

import java.util.Map;

/**
 * 新闻图片缓存回调类
 */
final class NewsImageCallback implements ImageCallback {

	final NewsListAdapter owner;
	final NewsItem newsItem;

	NewsImageCallback(NewsListAdapter adapter, NewsItem item) {
		owner = adapter;
		newsItem = item;
	}

	public final void imageLoaded(Drawable imageDrawable, String imageUrl,
			Map options) {
		ImageView imageView = (ImageView) owner.listView
				.findViewWithTag(imageUrl);
		// No view carries this URL any more, so there is nothing to update.
		if (imageView == null) {
			return;
		}

		if (imageDrawable != null && !TextUtils.isEmpty(newsItem.image)
				&& newsItem.image.equals(imageUrl)) {
			// Replaces the FIT_XY scaling that the adapter sets for the placeholder.
			imageView.setScaleType(ScaleType.CENTER_CROP);
			imageView.setImageDrawable(imageDrawable);
		}
	}

}
