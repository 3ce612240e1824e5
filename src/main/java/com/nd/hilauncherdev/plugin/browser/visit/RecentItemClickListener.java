/*
 * Handles a tap on one recent-site text slot; the bookmark stored as that view's tag decides
 * whether a specific site or the default browser opens.
 */
package com.nd.hilauncherdev.plugin.browser.visit;

import android.view.View;
import android.widget.TextView;

import com.nd.hilauncherdev.plugin.browser.advert.BrowserLauncher;
import com.nd.hilauncherdev.plugin.browser.model.DefaultBookmark;
import com.nd.hilauncherdev.plugin.browser.util.CvAnalysisReporter;

final class RecentItemClickListener implements android.view.View.OnClickListener {

	final RecentLayout recentLayout;
	final TextView textView;
	
	@Override
	public final void onClick(View v) {
		// The tag is the bookmark that RecentLayout.fillRecentTexts attached to this slot.
		DefaultBookmark item = (DefaultBookmark) textView.getTag();
		if(item == null){
			// Without a tag the default browser opens and no click is reported; only the bookmark
			// path reports one.
			BrowserLauncher.launchDefaultBrowser(recentLayout.context,4);
		}else{
			BrowserLauncher.openBrowser(recentLayout.context,item.url, item.resId,4);
			
			//计数：【点击】
			CvAnalysisReporter.reportClick(recentLayout.context, 95010001, 95010401, item.resId, 12, 4);
		}
	}
	
	RecentItemClickListener(RecentLayout reclayout,TextView view){
		this.recentLayout = reclayout;
		this.textView = view;
	}

}
