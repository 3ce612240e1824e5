/*
 * Builds one image banner that rotates through a shared banner list each time it is constructed,
 * keeping the next index in preferences. The constructor picks a banner and falls back to a hidden
 * placeholder when none is usable. It then inflates the view and starts the image load. The image
 * arrives either at once from memory or later through the callback, and showImage sizes it to the
 * screen.
 */
package com.nd.hilauncherdev.plugin.browser.banner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.advert.BrowserPrefs;
import com.nd.hilauncherdev.plugin.browser.download.DrawableLoader;
import com.nd.hilauncherdev.plugin.browser.model.BookmarkItem;
import com.nd.hilauncherdev.plugin.browser.util.DisplayUtils;
import com.nd.hilauncherdev.plugin.browser.widget.BrowserView;

import java.util.ArrayList;

public class BannerLayout extends RelativeLayout {

	Context context;
	private ImageView adImage;
	private TextView closeButton;
	private DrawableLoader imageLoader = new DrawableLoader();
	
	/**
	 * Read once when the layout is built, so a later reassignment of the static field is not seen
	 * here.
	 */
	ArrayList banners = BrowserView.bannerAdBean;
	BookmarkItem currentBanner;
	
	public BannerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		currentBanner = null;
		int currentAdIndex = BrowserPrefs.getCurrentAdIndex(this.context);
		if (banners != null) {
			// Wraps a stale index back to the start. For example, with three banners and a stored
			// 3, this shows banners[0] and stores 1 for the next layout.
			if (currentAdIndex < 0 || currentAdIndex >= banners.size()) {
				currentAdIndex = 0;
			}
			// False only for an empty list, where the reset index 0 is still out of range, so no
			// banner is picked.
			if (currentAdIndex >= 0 && currentAdIndex < banners.size()) {
				currentBanner = (BookmarkItem) banners.get(currentAdIndex);
				BrowserPrefs.setCurrentAdIndex(this.context, currentAdIndex + 1);
			}
		}
		// A banner missing its title (the image url) or its link is replaced by a placeholder
		// whose selected flag hides the view below.
		if (currentBanner == null
				|| TextUtils.isEmpty(currentBanner.title)
				|| TextUtils.isEmpty(currentBanner.url)) {
			currentBanner = new BookmarkItem();
			currentBanner.selected = true;
			currentBanner.url = "";
			currentBanner.sortIndex = 5555;
		}
		
		View adBannerView = LayoutInflater.from(this.context).inflate(R.layout.ad_banner_layout, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(DisplayUtils.dipToPx(this.context, 10), DisplayUtils.dipToPx(this.context, 7), DisplayUtils.dipToPx(this.context, 10), 0);
		addView(adBannerView, params);
		adImage = (ImageView) findViewById(R.id.navigation_view_ad_banner);
		closeButton = (TextView) findViewById(R.id.navigation_view_ad_close);
		closeButton.setVisibility(View.INVISIBLE);
		
		adImage.setOnClickListener(new BannerClickListener(this));
		if(currentBanner.selected){
			setVisibility(View.GONE);
		}else{
			// Non-null only when the image is already in the memory cache. Otherwise
			// BannerImageCallback later shows it or hides the banner.
			Drawable bannerDrawable = imageLoader.loadDrawable(currentBanner.title, new BannerImageCallback(this));
			if(bannerDrawable!=null){
				showImage(bannerDrawable);
			}
		}
	}
	
	final void showImage(Drawable drawable) {
		// The width is the screen width minus the two 10 dp side margins. For example, a 1080 px
		// screen at 3x density gives 1020 px wide and 1020 × 0.2521739 ≈ 257 px high.
		int adWidth = DisplayUtils.getScreenWidth(context) - DisplayUtils.dipToPx(context, 20);
		ViewGroup.LayoutParams lp = adImage.getLayoutParams();
		lp.height = (int) (adWidth * 0.2521739F);
		lp.width = adWidth;
		adImage.setLayoutParams(lp);
		adImage.setImageDrawable(drawable);
	}
	

}
