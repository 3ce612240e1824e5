package com.nd.hilauncherdev.plugin.browser.download;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.ex.ImageCallback;

public final class DrawableLoader {

	public static Drawable loadDrawableSync(String url){
		Drawable drawable = null;
		try {
			drawable = new BitmapDrawable(ImageLoader.getInstance().loadImageSync(url));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drawable;
	}
	
	public final Drawable loadDrawable2(String url, ImageCallback callback){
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
			drawable = ImageLoader.getInstance().loadDrawableIfExistInMemory(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drawable;
	}
	
	public static Drawable loadDrawableAsync(String url, ImageCallback callback){
		Drawable drawable = null;
		try {
			drawable = ImageLoader.getInstance().loadDrawable(url, callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drawable;
	}
	
}
