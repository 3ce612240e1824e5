/*
 * Applies download-state broadcasts for browser resources to the matching DownloadTask entries and
 * refreshes the locked items in the sliding view.
 */
package com.nd.hilauncherdev.plugin.browser.browserapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.plugin.browser.download.DownloadManager;
import com.nd.hilauncherdev.plugin.browser.download.DownloadTask;

/**
 * 下载状态更新广播接收器
 * 
 * 
 */
final class DownloadStateReceiver extends BroadcastReceiver {
	final BrowserAppLayout layout;

	DownloadStateReceiver(BrowserAppLayout appLayout) {
		layout = appLayout;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String identification = intent.getStringExtra("identification");
		// Only identifications with the 91BROWSER_RESID_ prefix are handled; other downloads are
		// ignored.
		if (identification != null && identification.startsWith("91BROWSER_RESID_")) {
			// A missing state reads as 6, and state 6 is never copied into a task, so such
			// broadcasts change no task.
			int state = intent.getIntExtra("state", 6);
			int progress = intent.getIntExtra("progress", 0);
			intent.getStringExtra("packageName");

			// lastState and lastProgress hold the last seen pair for all tasks together, so a
			// repeat of the same state and progress is ignored.
			if (state != layout.lastState || progress != layout.lastProgress) {
				// Every task whose resId equals the identification is updated, with one refresh
				// per match. lastState and lastProgress are stored even when no task matched.
				for (int i = 0; i < DownloadManager.downloadTasks.size(); i++) {
					DownloadTask task = (DownloadTask) DownloadManager.downloadTasks.get(i);
					if (identification.equals(task.resId) && state != 6) {
						task.state = state;
						task.progress = progress;
						layout.slidingView.refreshLockedItems();
					}
				}

				layout.lastState = state;
				layout.lastProgress = progress;
			}
		}
	}
}
