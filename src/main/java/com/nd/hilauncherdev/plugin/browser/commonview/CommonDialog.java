/*
 * Builds a title-less dialog from one layout, with a title, HTML content and two labeled buttons.
 * Clicks are attached separately through setClickListeners, after construction.
 */
package com.nd.hilauncherdev.plugin.browser.commonview;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.util.DisplayUtils;

public final class CommonDialog extends Dialog {

	public CommonDialog(Context context, CharSequence title, CharSequence content, CharSequence leftButtonText, CharSequence rightButtonText) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.market_dialog_layout);
		ViewGroup rootLayout = (ViewGroup) findViewById(R.id.market_dialog_layout);
        int screenWidth = DisplayUtils.getScreenWidth(context);
        // The dialog is 90% of the screen width: on a 720 px screen it is 648 px wide, and its
        // height follows the content.
        int dialogWidth = (int) (screenWidth * 0.9f);
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView titleText = (TextView) rootLayout.findViewById(R.id.market_dialog_top_title);
		titleText.setText(title);

        TextView contentText = (TextView) rootLayout.findViewById(R.id.market_dialog_content);
		// The content is parsed as HTML, so markup in it is rendered; the content must not be null
		// because toString is called on it.
		contentText.setText(Html.fromHtml(content.toString()));

        Button rightButton = (Button) rootLayout.findViewById(R.id.market_dialog_right_button);
		rightButton.setText(rightButtonText);

        Button leftButton = (Button) rootLayout.findViewById(R.id.market_dialog_left_button);
		leftButton.setText(leftButtonText);
	}

	/**
	 * Replaces any listener already set on the content text and the two buttons; a null argument
	 * leaves that view with no click listener.
	 */
	public final void setClickListeners(View.OnClickListener contentClickListener, View.OnClickListener leftClickListener,  View.OnClickListener rightClickListener) {
		findViewById(R.id.market_dialog_content).setOnClickListener(contentClickListener);
        Button leftButton = (Button) findViewById(R.id.market_dialog_left_button);
		leftButton.setOnClickListener(leftClickListener);
        Button rightButton = (Button) findViewById(R.id.market_dialog_right_button);
		rightButton.setOnClickListener(rightClickListener);
	}
}
