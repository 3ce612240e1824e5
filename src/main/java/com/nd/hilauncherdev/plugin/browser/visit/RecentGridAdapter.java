/*
 * Feeds at most four recent-visit bookmarks to a grid, one title per cell; the click listener
 * reads cells back through getVisitItem, so both use the same four-item cap.
 */
package com.nd.hilauncherdev.plugin.browser.visit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.model.DefaultBookmark;

import java.util.ArrayList;
import java.util.List;

final class RecentGridAdapter extends BaseAdapter {

	final RecentVisitGridView gridView;

	@Override
	public final int getCount() {
        // With six stored sites the grid gets four cells; with two it gets two.
        if(items.size() <= 4){
        	return items.size();
        }
		return 4;
	}

	@Override
	public final Object getItem(int position) {
		return getVisitItem(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every cell shares id 0, so items must be looked up by position.
		return 0L;
	}

	@Override
	public final View getView(int position, View view, ViewGroup viewgroup) {
		DefaultBookmark visitItem = getVisitItem(position);
		// A new item view is inflated on every call, and only its title text is set.
		View recentItem = LayoutInflater.from(context).inflate(R.layout.recent_visit_item_layout, null);
		
		TextView titleView = (TextView) recentItem.findViewById(R.id.recent_visit_item);
		titleView.setText(visitItem.title);
	    return recentItem;
	}

	private Context context;
	private List items = new ArrayList();

	public DefaultBookmark getVisitItem(int position) {
		// Positions past the list end or past the fourth cell yield null, which callers must
		// check.
		if (position < items.size() && position < 4) {
			return (DefaultBookmark) items.get(position);
		} else {
			return null;
		}
	}
	public RecentGridAdapter(RecentVisitGridView gridview, Context context,
			List items) {
		super();
		gridView = gridview;
		this.context = context;
		this.items = items;
	}


}
