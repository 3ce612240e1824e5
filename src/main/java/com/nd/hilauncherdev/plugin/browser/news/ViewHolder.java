/*
 * Holds the views of one news row: the text-only row, the picture row and the banner row.
 * NewsListAdapter fills it once per inflated view and then switches which part is visible.
 */
package com.nd.hilauncherdev.plugin.browser.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 新闻列表视图信息辅助类
 */
public final class ViewHolder {
	public TextView title;
	public TextView publicTime;
	public ImageView image;
	public View textLayout;

	public View wyLayout;
	public ImageView wyImage;
	public TextView wyTitle;
	public TextView wyDesc;
	public View bannerLayout;
	public TextView bannerTitle;
	public TextView bannerDesc;
	public ImageView bannerImage;
	
	final NewsListAdapter owner;
	
	public ViewHolder(NewsListAdapter adapter) {
		owner = adapter;
	}
}
