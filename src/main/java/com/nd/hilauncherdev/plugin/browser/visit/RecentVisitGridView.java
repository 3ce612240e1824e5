/*
 * Shows recent-visit sites in a four-column grid with 9dp spacing on white, matching the adapter's
 * four-cell cap. It loads the sites once at construction and exposes its context and adapter to
 * its click listener.
 */
package com.nd.hilauncherdev.plugin.browser.visit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.data.RecentSites;
import com.nd.hilauncherdev.plugin.browser.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近访问网址
 */
public class RecentVisitGridView extends GridView {

	Context context;
	RecentGridAdapter adapter;
	private List items = new ArrayList();
	
	public RecentVisitGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		int space = DisplayUtils.dipToPx(context,9);
		setHorizontalSpacing(space);
		setVerticalSpacing(space);
		setNumColumns(4);
		setBackgroundColor(context.getResources().getColor(R.color.white));
		
		// The sites are copied into this view's own list, which the adapter then holds.
		items.addAll(RecentSites.getRecentSites(context));
		adapter = new RecentGridAdapter(this,context, items);
		setAdapter(adapter);
		
		setOnItemClickListener(new RecentGridItemClickListener(this));
	}
}
