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

	AdImageCallback(NewsListAdapter adapter) {
		owner = adapter;
	}

	public final void imageLoaded(Drawable imageDrawable, String imageUrl,
			Map options) {
		ImageView image = (ImageView) owner.listView
				.findViewWithTag(imageUrl);
		// The image goes to the view that still carries this URL as its tag, not into a row that
		// was recycled for another item since.
		if (image != null && imageDrawable != null) {
			owner.bindDrawable(imageDrawable, image);
		}
	}

}
