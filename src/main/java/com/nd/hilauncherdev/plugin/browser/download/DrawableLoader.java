/*
 * Wraps the shared Universal Image Loader to turn urls into drawables in three ways: a blocking
 * load, a memory-cache lookup, and an async load. The async load returns a cached image at once,
 * or reports later through an ImageCallback. Every method prints and swallows exceptions and
 * returns null when no image is at hand. The async path uses CallbackListener to pass the
 * requested url back to the callback.
 */
package com.nd.hilauncherdev.plugin.browser.download;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.ex.ImageCallback;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.List;

public final class DrawableLoader {

	// 图片缓存在内存和硬盘中
	private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();

	/**
	 * Blocks the calling thread until the image is decoded or the load fails. A null bitmap gives
	 * null.
	 */
	public static Drawable loadDrawableSync(String url){
		Drawable drawable = null;
		try {
			Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url, OPTIONS);
			if (bitmap != null)
				drawable = new BitmapDrawable(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drawable;
	}
	
	/**
	 * Instance form of loadDrawableAsync, used by BannerLayout.
	 */
	public final Drawable loadDrawable(String url, ImageCallback callback){
		Drawable drawable = null;
		try {
			drawable = loadDrawableAsync(url, callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drawable;
	}
	
	public static Drawable loadCachedDrawable(String url){
		Drawable drawable = null;
		try {
			// Matches every cached size of this uri and takes the first one found. An empty match
			// gives null.
			List<Bitmap> bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache());
			if (!bitmaps.isEmpty())
				drawable = new BitmapDrawable(bitmaps.get(0));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drawable;
	}
	
	public static Drawable loadDrawableAsync(String url, ImageCallback callback){
		Drawable drawable = null;
		try {
			// The image at once when it is in memory, else null and callback.imageLoaded later.
			drawable = loadCachedDrawable(url);
			if (drawable == null)
				ImageLoader.getInstance().loadImage(url, OPTIONS, new CallbackListener(url, callback));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drawable;
	}

	/**
	 * Passes back the requested url rather than the loader's uri, so callers that compare urls see
	 * exactly what they asked for.
	 */
	private static final class CallbackListener extends SimpleImageLoadingListener {

		private final String url;
		private final ImageCallback callback;

		CallbackListener(String url, ImageCallback callback) {
			this.url = url;
			this.callback = callback;
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
			// A null bitmap is reported the same way as a failure.
			callback.imageLoaded(bitmap == null ? null : new BitmapDrawable(bitmap), url, null);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			callback.imageLoaded(null, url, null);
		}

		// UIL cancels a load of a url that another load has just finished; the image is then in memory.
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			// If the image is not in memory either, this load makes no callback at all.
			Drawable drawable = loadCachedDrawable(url);
			if (drawable != null)
				callback.imageLoaded(drawable, url, null);
		}
	}
}
