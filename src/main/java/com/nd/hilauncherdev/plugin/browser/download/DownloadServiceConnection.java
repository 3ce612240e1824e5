/*
 * Completes the bind started by DownloadManager. It publishes the service interface, loads and
 * parses the service's task status, then sends message 0 to the handler. The handler and context
 * must be set before the service connects.
 */
package com.nd.hilauncherdev.plugin.browser.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.nd.hilauncherdev.download.ipc.IPluginDownloadForwardServiceStub;

final class DownloadServiceConnection implements ServiceConnection {
	
	public Handler handler;
	public Context context;

	public final void onServiceConnected(ComponentName name, IBinder service) {
		try {
			DownloadManager.service = IPluginDownloadForwardServiceStub.asInterface(service);
            String data = DownloadManager.service.getStatus();
            DownloadManager.parseTasks(context, data);
            // Sent last, so the receiver sees the parsed list. Any exception above skips this
            // message.
            handler.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
        }
    }

    public final void onServiceDisconnected(ComponentName name) {
        // The task list keeps its last parsed contents.
        DownloadManager.service = null;
    }

}
