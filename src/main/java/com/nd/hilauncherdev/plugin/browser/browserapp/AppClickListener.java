/*
 * Handles taps on browser icons. An untagged view refreshes locked items, and a locked entry hands
 * off to the layout's download handling. An unlocked entry becomes the only selection, is saved as
 * the preferred browser and is launched, with an event carrying its label.
 */
package com.nd.hilauncherdev.plugin.browser.browserapp;

import android.text.TextUtils;
import android.view.View;

import com.nd.hilauncherdev.plugin.browser.advert.BrowserLauncher;
import com.nd.hilauncherdev.plugin.browser.commonsliding.ItemClickListener;
import com.nd.hilauncherdev.plugin.browser.model.AppEntry;
import com.nd.hilauncherdev.plugin.browser.util.BrowserEventSubmitter;

/**
 * app图标点击回调接口
 * 
 * 
 */
final class AppClickListener implements ItemClickListener {
	final BrowserAppLayout layout;

	AppClickListener(BrowserAppLayout appLayout) {
		layout = appLayout;
	}

	@Override
	public final void onItemClick(View view) {
		AppEntry appEntry = (AppEntry) view.getTag();
		if (appEntry == null) {
			layout.slidingView.refreshLockedItems();
		} else {
			if (appEntry.locked) {
				layout.updateDownloadState(appEntry, view);
			} else {
				// The selection is cleared before this entry is marked, so only one entry is
				// selected.
				layout.slidingView.clearSelection();

				appEntry.selected = true;
				layout.slidingView.updateWrapState();

				BrowserLauncher.savePreferredBrowser(layout.context.getApplicationContext(), appEntry.resolveInfo.activityInfo.packageName, appEntry.resolveInfo.activityInfo.name);
				// Must be set before launchDefaultBrowser, which reads selectedInfo to choose both
				// the browser and its start URL.
				BrowserSlidingView.selectedInfo = appEntry;

				BrowserLauncher.launchDefaultBrowser(layout.context, 6);
				if (appEntry != null && !TextUtils.isEmpty(appEntry.label)) {
					BrowserEventSubmitter.submitEvent(layout.context.getApplicationContext(), 71000325, appEntry.label.toString());
				}
			}
		}
	}
}
