// Stand-in for the image loader extension com.nostra13.universalimageloader.ex.ImageCallback, which
// the real Universal Image Loader 1.9.5 jar lacks: the callback that download/DrawableLoader hands a
// loaded image to (drawable null when the image can't be had; params may be null).
package com.nostra13.universalimageloader.ex;

import android.graphics.drawable.Drawable;

import java.util.Map;

public interface ImageCallback {

	void imageLoaded(Drawable drawable, String imageUrl, Map params);
}
