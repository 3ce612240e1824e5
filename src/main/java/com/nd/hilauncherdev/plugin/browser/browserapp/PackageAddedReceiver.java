/*
 * On a package-added broadcast, finds the first locked browser entry whose subtitle equals the
 * installed package name. It selects that entry in the sliding view and submits an event with the
 * last segment of the package name.
 */
package com.nd.hilauncherdev.plugin.browser.browserapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.plugin.browser.model.AppEntry;
import com.nd.hilauncherdev.plugin.browser.util.BrowserEventSubmitter;

/**
 * 应用安装
 * 
 * 
 */
final class PackageAddedReceiver extends BroadcastReceiver {
	final BrowserAppLayout layout;

	PackageAddedReceiver(BrowserAppLayout appLayout) {
		layout = appLayout;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		try {
			String action = intent.getAction();
			// Strips the scheme and colon: "package:com.example.app" gives "com.example.app". A
			// broadcast without data throws and is caught below.
			String pkgName = intent.getData().toString().substring(intent.getData().getScheme().length() + 1);
			if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
				for (int i = 0; i < BrowserSlidingView.appItems.size(); i++) {
					AppEntry appEntry = (AppEntry) BrowserSlidingView.appItems.get(i);
					if (appEntry.locked) {
						if (appEntry.subtitle.toString().equals(pkgName)) {
							layout.slidingView.selectByPackage(pkgName);
							String pkg = pkgName.toString();
							// For "com.example.app" the event value is "app"; a name with no dot
							// is sent whole.
							int dot = pkg.lastIndexOf(".");
							if (-1 != dot) {
								pkg = pkg.substring(dot + 1);
							}
							BrowserEventSubmitter.submitEvent(context.getApplicationContext(), 14051513, pkg);
							break;
						}

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
