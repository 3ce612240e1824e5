/*
 * Shows up to four recently visited sites as tappable text slots, with a clear button and an
 * empty-state text. The constructor loads the sites, inflates the layout, wires the clear button
 * and then either shows the empty text or fills the slots. RecentClearListener and
 * RecentItemClickListener read this layout's context, list and views directly.
 */
package com.nd.hilauncherdev.plugin.browser.visit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.data.RecentSites;
import com.nd.hilauncherdev.plugin.browser.model.DefaultBookmark;

import java.util.ArrayList;

public class RecentLayout extends RelativeLayout {
	
    Context context;
    ArrayList recentItems = new ArrayList();
    TextView emptyText;
    LinearLayout contentLayout;
    TextView clearView;
    
    /**
     * These are the slot ids in display order; their count caps how many sites are shown.
     */
    int[] textIds = new int[]{R.id.recent_text_1,
    		R.id.recent_text_2,
    		R.id.recent_text_3,
    		R.id.recent_text_4};
    
	public RecentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		recentItems.clear();
		recentItems = RecentSites.getRecentSites(context);
		
		addView(LayoutInflater.from(context).inflate(R.layout.recent_visit_site_layout, null));
		emptyText = (TextView) findViewById(R.id.recent_visit_empty);
		clearView = (TextView) findViewById(R.id.recent_visit_clear);
		clearView.setOnClickListener(new RecentClearListener(this));
		
		contentLayout = (LinearLayout) findViewById(R.id.recent_layout_id);
		// A null or empty result shows the empty text, hides the slot container and leaves the
		// slots untouched.
		if(recentItems == null || recentItems.size() == 0){
			emptyText.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			return;
		}
		
		fillRecentTexts(recentItems);
		
	}
	
	private void fillRecentTexts(ArrayList items){
		// 先清空原先有的
		for(int i=0;i<textIds.length;i++){
			TextView item = (TextView) contentLayout.findViewById(textIds[i]);
			item.setText("");
		}
		
		// Fills the first min(4, size) slots. With two sites, slots one and two get a title, tag
		// and click listener, while three and four stay blank without a listener.
		for(int i=0;i<textIds.length && i<items.size();i++){
			TextView item = (TextView) contentLayout.findViewById(textIds[i]);
			item.setText(((DefaultBookmark)items.get(i)).title);
			item.setTag(items.get(i));
			item.setOnClickListener(new RecentItemClickListener(this,item));
		}
	}
}
