package com.nd.hilauncherdev.plugin.browser.news;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.nostra13.universalimageloader.ex.ImageCallback;

import java.util.Map;

/**
 * 缩略图片缓存回调类
 */
final class ThumbImageCallback implements ImageCallback {

	final NewsListAdapter owner;

	ThumbImageCallback(NewsListAdapter adapter) {
		owner = adapter;
	}

	public final void imageLoaded(Drawable imageDrawable, String imageUrl,
			Map options) {
		ImageView image = (ImageView) owner.listView
				.findViewWithTag(imageUrl);
		// The image is applied only while some view still carries this URL as its tag, and goes
		// into that view, not into a row that was recycled for another item since.
		if (image != null && imageDrawable != null) {
			image.setScaleType(ScaleType.CENTER_CROP);
			image.setImageDrawable(imageDrawable);
		}
	}

}
