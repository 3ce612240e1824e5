/*
 * A RelativeLayout that inflates a layout containing loading, empty and error panels and uses
 * setState to show at most one of them. The constructor finds the panels and fills the empty panel
 * with a default image and text. It also gives the retry and refresh buttons click listeners that
 * receive this view. The LoadingListener set by setListener is kept in a package-visible field,
 * where those listeners, in the same package, can read it.
 */
package com.nd.hilauncherdev.plugin.browser.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.widget.BrowserView;

public class LoadingStateView extends RelativeLayout
{

	LoadingListener listener;
	private Button errorButton;
	private ImageView emptyImage;
	private TextView emptyText;
	private LinearLayout emptyLayout;
	private LinearLayout errorLayout;
	private LinearLayout loadingLayout;
	private View refreshButton;

	public LoadingStateView(Context context)
	{
		this(context, null);
	}

	public LoadingStateView(Context context, AttributeSet attributeset)
	{
		super(context, attributeset);
		inflate(getContext(), R.layout.theme_shop_v6_loadingview, this);

		// When BrowserView.isDianxinOS is set, the small progress bar gets a different background
		// drawable.
		if (BrowserView.isDianxinOS)
		{
			ProgressBar loadProgressBar = (ProgressBar) findViewById(R.id.progress_small_title);
			loadProgressBar.setBackgroundDrawable(getContext()
					.getResources().getDrawable(
							R.drawable.theme_shop_v6_loading_bj_mid_dx));
		}

		emptyLayout = (LinearLayout) findViewById(R.id.nodata);
		errorLayout = (LinearLayout) findViewById(R.id.neterror_layout);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);

		emptyImage = (ImageView) findViewById(R.id.nodate_img);
		emptyText = (TextView) findViewById(R.id.nodate_desc);

		// Default empty-panel content; it is applied in the constructor, so the panel has text
		// even if no caller changes it.
		setEmptyContent(R.drawable.theme_shop_v6_theme_nodata, getContext()
				.getString(R.string.theme_shop_v2_theme_nodata_desc_feedback));

		errorButton = (Button) findViewById(R.id.framework_viewfactory_err_btn);
		// Both click handlers are built with this view as their argument.
		errorButton.setOnClickListener(new RetryClickListener(this));

		refreshButton = findViewById(R.id.framework_viewfactory_refresh_btn);
		refreshButton.setOnClickListener(new RefreshClickListener(this));

	}

	private void setEmptyContent(int imageResId, String text)
	{
		// Any exception is printed and swallowed, so a failure here does not stop the constructor.
		try
		{
			emptyImage.setImageResource(R.drawable.theme_shop_v6_theme_nodata);
			emptyText.setText(text);
		} catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	/**
	 * state is a 1-based index into StateMap.stateIndex, so 0 or a value past the table throws. Mapped
	 * value 1 hides all panels and this view, 2 shows loading, 3 shows empty and 4 shows error;
	 * other values change nothing.
	 */
	public final void setState(int state)
	{
		// setState(2), for example, reads stateIndex[1]. Each case sets all three panels, so
		// switching states never leaves two panels visible.
		switch (StateMap.stateIndex[state - 1])
		{
		case 1:
			emptyLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			// The view itself is also hidden, so it takes no space while idle.
			setVisibility(View.GONE);
			return;

		case 2:
			emptyLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			setVisibility(View.VISIBLE);
			return;

		case 3:
			emptyLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			setVisibility(View.VISIBLE);
			return;

		case 4:
			emptyLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			setVisibility(View.VISIBLE);
			return;
		}
	}

	public final void setListener(LoadingListener loadinglistener)
	{
		listener = loadinglistener;
	}
}
