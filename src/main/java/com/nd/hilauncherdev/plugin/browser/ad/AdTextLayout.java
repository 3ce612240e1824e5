/*
 * Shows a vertically scrolling strip of text ads. Construction inflates the strip and gives its
 * flipper push-up in and out animations. setAds hands the list to a handler that fills or hides
 * the strip, and stop() ends flipping and drops the flipper.
 */
package com.nd.hilauncherdev.plugin.browser.ad;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.nd.hilauncherdev.plugin.browser.R;

import java.util.List;

public class AdTextLayout extends RelativeLayout {

	Context context;
	ViewFlipper viewFlipper;
	List ads;
	/**
	 * Built with Handler's default constructor during view construction, so it posts to the looper
	 * of the thread that creates the layout.
	 */
	Handler handler = new AdTextHandler(this);
	
	public AdTextLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	public AdTextLayout(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	private void initViews(){
		addView(LayoutInflater.from(context).inflate(R.layout.text_ad_layout, null));
		viewFlipper = (ViewFlipper) this.findViewById(R.id.view_switcher);
		Animation animIn = AnimationUtils.loadAnimation(context, R.anim.push_up_in);
		viewFlipper.setInAnimation(animIn);
		Animation animOut = AnimationUtils.loadAnimation(context, R.anim.push_up_out);
		viewFlipper.setOutAnimation(animOut);
	}
	
	public final void stop(){
		if(viewFlipper!=null){
			try {
				viewFlipper.stopFlipping();
				viewFlipper.removeAllViews();
				// Nulled so that later fill messages skip the flipper. A second stop() then does
				// nothing.
				viewFlipper = null;
			} catch (Exception e) {
			}
		}
	}
	
	public final void setAds(List list){
		this.ads = list;
		// A null or empty list hides the strip. Elements must be AdvertInfo, because the handler
		// casts them.
		if(list!=null && list.size()>0){
			handler.sendEmptyMessage(1);
		}else{
			handler.sendEmptyMessage(2);
		}
	}
	

}
