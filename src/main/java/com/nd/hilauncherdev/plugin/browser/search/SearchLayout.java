/*
 * Builds a search bar whose two TextSwitchers rotate suggestion names. setupViews inflates the
 * layout, wires SearchClickListener to the top view, gives each switcher a TextViewFactory and
 * push-up animations, and posts the first RotateHandler tick. The handler then reads searchData
 * and rotateIndex and writes the switchers directly, so these package fields are shared state.
 * Call stopRotation when the view is no longer needed, otherwise the tick keeps rescheduling
 * itself every 4 seconds.
 */
package com.nd.hilauncherdev.plugin.browser.search;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;

import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.model.HistoryGroup;

/**
 * 搜索布局
 */
public class SearchLayout extends RelativeLayout {

	Context context;
	HistoryGroup searchData;
	TextSwitcher textSwitcher1;
	TextSwitcher textSwitcher2;
	public int rotateIndex = 0;

	/**
	 * When the view is inflated from XML, searchData stays null, so each tick finds no data and
	 * leaves the switchers as they are.
	 */
	public SearchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setupViews();
	}

	public SearchLayout(Context context, HistoryGroup data) {
		super(context);
		this.context = context;
		this.searchData = data;
		this.setupViews();
	}

	/**
	 * Field initializers run before the constructor body, so the handler already exists when
	 * setupViews posts to it. Handler() binds to the looper of the thread that constructs the
	 * view.
	 */
	Handler rotateHandler = new RotateHandler(this);
	public static long lastRotateTime = 0;

	private void setupViews() {

		View layout = LayoutInflater.from(context).inflate(R.layout.search_layout, null);
		addView(layout);

		textSwitcher1 = (TextSwitcher) findViewById(R.id.text_switcher1);
		textSwitcher2 = (TextSwitcher) findViewById(R.id.text_switcher2);

		View searchLayout = layout.findViewById(R.id.search_layout_top);
		searchLayout.setOnClickListener(new SearchClickListener(this));

		if (textSwitcher1 != null) {
			TextViewFactory factory = new TextViewFactory(context);
			textSwitcher1.setFactory(factory);
			Animation inAnim = AnimationUtils.loadAnimation(context, R.anim.push_up_in);
			textSwitcher1.setInAnimation(inAnim);
			Animation outAnim = AnimationUtils.loadAnimation(context, R.anim.push_up_out);
			textSwitcher1.setOutAnimation(outAnim);
		}

		if (textSwitcher2 != null) {
			TextViewFactory factory = new TextViewFactory(context);
			textSwitcher2.setFactory(factory);
			Animation inAnim = AnimationUtils.loadAnimation(context, R.anim.push_up_in);
			textSwitcher2.setInAnimation(inAnim);
			Animation outAnim = AnimationUtils.loadAnimation(context, R.anim.push_up_out);
			textSwitcher2.setOutAnimation(outAnim);
		}
		rotateHandler.sendEmptyMessage(100001);
	}
	
	public final void stopRotation() {
		rotateHandler.removeMessages(100001);
	}
}
