/*
 * Supplies the child TextViews that a TextSwitcher swaps between, so both children of each
 * switcher look the same.
 */
package com.nd.hilauncherdev.plugin.browser.search;

import android.content.Context;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.nd.hilauncherdev.plugin.browser.R;

/**
 * TextView factory
 */
public final class TextViewFactory implements ViewSwitcher.ViewFactory {
	Context context;
	
	public TextViewFactory(Context context) {
		this.context = context;
	}

	/**
	 * Each view shows 15sp text on a single line, cut with an ellipsis at the end. It has a shadow
	 * of radius 1 drawn 2 pixels down, takes a color state list from resources, and is centered in
	 * the switcher's FrameLayout.
	 */
	@Override
	public final View makeView() {
		final TextView t = new TextView(context);
		t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		t.setSingleLine();
		t.setEllipsize(TruncateAt.END);
		t.setShadowLayer(1, 0, 2, context.getResources().getColor(R.color.touying));
		t.setTextColor(context.getResources().getColorStateList(R.color.recommend_site_text_color_sel));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		t.setLayoutParams(params);
		return t;
	}
	
}
