/*
 * A ViewGroup whose onLayout does nothing, so it never positions its children itself.
 * addViewInLayout and setChildrenDrawnWithCacheEnabled are widened to public so outside code can
 * call them. Turning the drawing cache on also enables and builds each current child's cache
 * before the superclass call.
 */
package com.nd.hilauncherdev.plugin.browser.commonsliding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CommonLayout extends ViewGroup
{

	public CommonLayout(Context context, AttributeSet attributeset, int defStyle)
	{
		super(context, attributeset, defStyle);
	}

	public CommonLayout(Context context, AttributeSet attributeset)
	{
		super(context, attributeset);
	}

	public CommonLayout(Context context)
	{
		super(context);
	}

	public boolean addViewInLayout(View view, int index, android.view.ViewGroup.LayoutParams layoutparams, boolean preventRequestLayout)
	{
		return super.addViewInLayout(view, index, layoutparams, preventRequestLayout);
	}

	/**
	 * Empty on purpose: children keep whatever bounds other code gives them.
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
	}

	protected void setChildrenDrawingCacheEnabled(boolean enabled)
	{
		int count = getChildCount();
		for (int i = 0; i < count; i++)
		{
			View view = getChildAt(i);
			view.setDrawingCacheEnabled(enabled);
			// Children added after this call get no cache from this loop.
			view.buildDrawingCache(enabled);
		}
		super.setChildrenDrawingCacheEnabled(enabled);
	}

	public void setChildrenDrawnWithCacheEnabled(boolean enabled)
	{
		super.setChildrenDrawnWithCacheEnabled(enabled);
	}
}
