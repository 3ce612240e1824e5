package com.nd.hilauncherdev.plugin.browser.news;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.ex.ImageCallback;

import java.util.Map;

/**
 * 广告图片缓存回调类
 */
final class AdImageCallback implements ImageCallback {

	final NewsListAdapter owner;
	final ViewHolder holder;

	AdImageCallback(NewsListAdapter adapter, ViewHolder holder) {
		owner = adapter;
		this.holder = holder;
	}

	public final void imageLoaded(Drawable imageDrawable, String imageUrl,
			Map options) {
		ImageView image = (ImageView) owner.listView
				.findViewWithTag(imageUrl);
		// The tag lookup only checks that the URL is still shown. The image goes to the banner
		// view of the holder captured at bind time.
		if (image != null && imageDrawable != null) {
			owner.bindDrawable(imageDrawable, holder.bannerImage);
		}
	}

}
