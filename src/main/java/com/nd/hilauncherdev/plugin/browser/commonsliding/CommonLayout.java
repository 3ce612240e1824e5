package com.nd.hilauncherdev.plugin.browser.commonsliding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewGroup that never positions its children itself. addViewInLayout is public here so callers
 * can add a child without the layout request that addView triggers.
 */
public class CommonLayout extends ViewGroup
{

	public CommonLayout(Context context, AttributeSet attributeset, int i)
	{
		super(context, attributeset, i);
	}

	public CommonLayout(Context context, AttributeSet attributeset)
	{
		super(context, attributeset);
	}

	public CommonLayout(Context context)
	{
		super(context);
	}

	public boolean addViewInLayout(View view, int i, android.view.ViewGroup.LayoutParams layoutparams, boolean flag)
	{
		return super.addViewInLayout(view, i, layoutparams, flag);
	}

	protected void onLayout(boolean flag, int i, int j, int k, int l)
	{
	}

	/**
	 * Each child's cache is enabled and built explicitly before the base class flag is updated.
	 */
	protected void setChildrenDrawingCacheEnabled(boolean flag)
	{
		int i = getChildCount();
		for (int j = 0; j < i; j++)
		{
			View view = getChildAt(j);
			view.setDrawingCacheEnabled(flag);
			view.buildDrawingCache(flag);
		}
		super.setChildrenDrawingCacheEnabled(flag);
	}

	public void setChildrenDrawnWithCacheEnabled(boolean flag)
	{
		super.setChildrenDrawnWithCacheEnabled(flag);
	}
}
