/*
 * Receives the banner image from the loader and acts only when the url equals the current banner's
 * title, which the layout passes as the image url. A drawable is shown, and a null result hides
 * the whole banner. Results for any other url are ignored.
 */
package com.nd.hilauncherdev.plugin.browser.banner;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.ex.ImageCallback;

import java.util.Map;

final class BannerImageCallback implements ImageCallback {

	final BannerLayout layout;

	BannerImageCallback(BannerLayout layout) {
		this.layout = layout;
	}

	@Override
	@SuppressWarnings({ "rawtypes" })
	public final void imageLoaded(Drawable drawable, String imageUrl,
			Map imageProperties) {
		if(drawable!=null && layout.currentBanner.title.equals(imageUrl)){
			layout.showImage(drawable);
		}else if(drawable==null && layout.currentBanner.title.equals(imageUrl)){
			layout.setVisibility(View.GONE);
		}
	}

}
