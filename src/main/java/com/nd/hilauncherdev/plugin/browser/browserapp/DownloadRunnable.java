/*
 * Starts the download of a locked recommended entry. It fetches the entry's icon to a local file,
 * builds an intent for the download service named after DownloadManager.packageName, reports the
 * download through a reflective call on the host app, starts the service and submits an event. Any
 * exception is printed and ends the run.
 */
package com.nd.hilauncherdev.plugin.browser.browserapp;

import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.plugin.browser.download.DownloadManager;
import com.nd.hilauncherdev.plugin.browser.model.AppEntry;
import com.nd.hilauncherdev.plugin.browser.util.AppConstants;
import com.nd.hilauncherdev.plugin.browser.util.BrowserEventSubmitter;
import com.nd.hilauncherdev.plugin.browser.util.FileDownloader;

import java.io.File;
import java.lang.reflect.Method;

final class DownloadRunnable implements Runnable {
    final BrowserAppLayout layout;
    final AppEntry item;

    DownloadRunnable(BrowserAppLayout browserapplayout, AppEntry appentry) {
        layout = browserapplayout;
        item = appentry;
    }

    @Override
    public final void run() {
    	try{
    		final String downloadUrl =item.description.toString();
            final String localIcon =AppConstants.getFilePath(true, item.summary.toString(),AppConstants.DEFAULT_DIR);
            // The icon is fetched only when the local file is missing, so later downloads reuse
            // it; its path goes to the service as iconPath.
            if(!new File(localIcon).exists()){
            	FileDownloader.download(item.summary.toString(), localIcon);
            }              	
            //下载操作
        	Intent downloadService = new Intent(DownloadManager.packageName+".FORWARD_SERVICE");
        	// BrowserSlidingView.applyDownloadTasks matches this identification against each
        	// task's resId to feed progress back to the entry.
        	downloadService.putExtra("identification", "91BROWSER_RESID_" + item.subtitle);
        	downloadService.putExtra("fileType", 0);
        	downloadService.putExtra("downloadUrl", downloadUrl);
        	
        	downloadService.putExtra("title",item.label);
        	downloadService.putExtra("savedDir",DownloadManager.wifiDownloadDir);
        	downloadService.putExtra("savedName",item.label+".apk");
        	downloadService.putExtra("iconPath", localIcon);
        	downloadService.putExtra("sp", 13);
        	//传递推荐id到下载服务
        	downloadService.putExtra("disId", item.subtitle);
        	try {				
    			Context context = layout.context.getApplicationContext();
    			String packageName = item.subtitle.toString();
    			int sp = 13;
    			
				// The class is looked up through the application's class loader. If the class or
				// the method is absent, the exception is printed and the download still starts.
				ClassLoader classLoader = context.getClassLoader();
				Class<?> browserClass = classLoader
						.loadClass("com.nd.hilauncherdev.app.activity.BrowserPluginLoader");

				Method method = browserClass.getDeclaredMethod("downloadAppAnatics", Context.class, String.class, int.class);
				method.invoke(browserClass, context, packageName, sp);
			} catch (Exception e) {
				e.printStackTrace();
			}
            layout.context.startService(downloadService);
            String targetPackageName = item.subtitle.toString();
			// Keeps only the last package segment for the event. For example a.b.browser gives
			// browser, and a name with no dot is sent whole.
			final int lastIndexOf = targetPackageName.lastIndexOf(".");
			if (-1 != lastIndexOf) {
				targetPackageName = targetPackageName
						.substring(lastIndexOf + 1);
			}
			BrowserEventSubmitter.submitEvent(layout.context.getApplicationContext(), 14051508, targetPackageName);
    	}catch (Exception e) {
    		e.printStackTrace();
		}      	
    }
}
