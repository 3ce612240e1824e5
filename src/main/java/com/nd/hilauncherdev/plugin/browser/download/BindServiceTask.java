/*
 * Binds to the download service from a pool thread, reading DownloadManager's connection at run
 * time. If the bind throws, its stack trace is printed and nothing is bound.
 */
package com.nd.hilauncherdev.plugin.browser.download;

import android.content.Context;
import android.content.Intent;

final class BindServiceTask implements Runnable {

	final Context context;
	final Intent intent;

	BindServiceTask(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
	}

	public final void run() {
		try {
			context.bindService(intent, 
					DownloadManager.serviceConnection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
