/*
 * Hosts a paged list of apps and turns actions on an item into download operations. Construction
 * binds the download service with a handler, registers a download-state receiver on an action
 * chosen by launcher variant plus a package add/remove receiver, then inflates the layout and adds
 * a BrowserSlidingView with its lightbar. updateDownloadState, given an app and its item view,
 * finds the app's DownloadTask by a resId built from its subtitle and, by app.spanSize, resumes,
 * starts, pauses or installs. startDownloadTask builds that same resId so the task can be found
 * later, and unregisterReceivers undoes both registrations.
 */
package com.nd.hilauncherdev.plugin.browser.browserapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.download.DownloadManager;
import com.nd.hilauncherdev.plugin.browser.download.DownloadTask;
import com.nd.hilauncherdev.plugin.browser.download.DrawableLoader;
import com.nd.hilauncherdev.plugin.browser.commonsliding.CommonLightbar;
import com.nd.hilauncherdev.plugin.browser.commonview.CommonDialog;
import com.nd.hilauncherdev.plugin.browser.model.AppEntry;
import com.nd.hilauncherdev.plugin.browser.util.ApkUtils;
import com.nd.hilauncherdev.plugin.browser.util.DisplayUtils;
import com.nd.hilauncherdev.plugin.browser.util.NetworkUtils;
import com.nd.hilauncherdev.plugin.browser.util.ThreadPoolHelper;
import com.nd.hilauncherdev.plugin.browser.widget.BrowserView;

import java.io.File;

public class BrowserAppLayout extends RelativeLayout {

    /**
     * Still null while initViews builds the sliding view; setDataSource hands the loader over
     * afterwards.
     */
    private DrawableLoader dataSource = null;
    BrowserSlidingView slidingView;
    Handler handler = new RefreshHandler(this);
    private BroadcastReceiver packageReceiver = new PackageAddedReceiver(this);
    int lastProgress = -1;
    int lastState = 6;
    Context context;
    private BroadcastReceiver downloadReceiver = new DownloadStateReceiver(this);

    public BrowserAppLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public BrowserAppLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Undoes the two registrations made in initViews; call it once per instance, since Android's
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     */
    public final void unregisterReceivers() {
        if (downloadReceiver != null) {
            context.unregisterReceiver(downloadReceiver);
        }
        if (packageReceiver != null) {
            context.unregisterReceiver(packageReceiver);
        }
    }

    private void initViews() {

        DownloadManager.bindService(context, handler);
        // 注册下载状态广播
        if (BrowserView.isDianxinOS) {
            // Only one download-state action is listened for, picked by the launcher variant flags
            // with DianxinOS checked first.
            context.registerReceiver(downloadReceiver, new IntentFilter(
                    "com.dianxinos.dxhome_APK_DOWNLOAD_STATE"));
        } else if (BrowserView.isAndroidLauncherOS) {
            context.registerReceiver(downloadReceiver, new IntentFilter(
                    "com.nd.android.smarthome_APK_DOWNLOAD_STATE"));
        } else {
            context.registerReceiver(downloadReceiver, new IntentFilter(
                    "com.nd.android.pandahome2_APK_DOWNLOAD_STATE"));
        }

        // 注册软件安装包的广播
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package added and removed broadcasts carry a package: data URI, so without this scheme
        // the filter would match neither action.
        packageFilter.addDataScheme("package");
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        context.registerReceiver(packageReceiver, packageFilter);

        View view = LayoutInflater.from(context).inflate(R.layout.browser_select_layout, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The inflated layout fills the width with a 10 dp margin on the left and right.
        params.setMargins(DisplayUtils.dipToPx(context, 10), 0, DisplayUtils.dipToPx(context, 10),
                0);
        this.addView(view, params);

        ViewGroup sharedContainer = (ViewGroup) findViewById(R.id.shared_container);
        CommonLightbar lightbar = (CommonLightbar) findViewById(R.id.shared_lightbar);
        lightbar.setUnselectedDrawable(context.getResources().getDrawable(
                R.drawable.screen_choose_app_lightbar_normal));
        lightbar.setSelectedDrawable(context.getResources().getDrawable(
                R.drawable.screen_choose_app_lightbar_selected));
        lightbar.setSpacing(DisplayUtils.dipToPx(context, 3));
        slidingView = new BrowserSlidingView(context, dataSource);
        slidingView.disableLoop(false);
        // The lightbar is attached as the page indicator when appItems is null or holds more than
        // 4 entries; otherwise it is hidden.
        if (BrowserSlidingView.appItems == null || BrowserSlidingView.appItems.size() > 4) {
            slidingView.setTitleIndicator(lightbar);
        } else {
            View lightBarView = findViewById(R.id.shared_lightbar);
            lightBarView.setVisibility(View.GONE);
        }
        slidingView.setItemClickListener(new AppClickListener(this));
        sharedContainer.addView(this.slidingView);
    }

    /**
     * Registers a task in state 0 with progress 0 in the shared list before the download runs on
     * the thread pool; resId is the prefix plus the subtitle, the key updateDownloadState searches
     * for.
     */
    void startDownloadTask(final AppEntry app) {
        DownloadTask task = new DownloadTask();
        task.packageName = app.subtitle.toString();
        task.resId = "91BROWSER_RESID_" + app.subtitle.toString();
        task.state = 0;
        task.progress = 0;
        DownloadManager.downloadTasks.add(task);
        ThreadPoolHelper.execute(new DownloadRunnable(this, app));
    }

    public final void updateDownloadState(final AppEntry app, View v) {
        if (app == null)
            return;

        DownloadTask task = null;
        // Linear search of the shared task list for the first entry with this app's resId; entries
        // with a null resId are skipped.
        for (int i = 0; i < DownloadManager.downloadTasks.size(); i++) {
            DownloadTask candidate = (DownloadTask) DownloadManager.downloadTasks.get(i);
            if (candidate.resId != null && candidate.resId.equals("91BROWSER_RESID_" + app.subtitle)) {
                task = candidate;
                break;
            }
        }

        AppDownloadIcon icon = (AppDownloadIcon) v.findViewById(R.id.browser_icon);
        Intent downloadIntent = null;
        // app.spanSize is read as the download state: 1 or 7 resume, 2 or 6 start, 0 pauses and 3
        // installs. Every case except 2 and 6 reads task.progress, so it expects a matching task
        // in the list.
        switch (app.spanSize) {
            case 1:
            case 7:
                // The icon switches to the downloading overlay at once, and the service is asked,
                // through the FORWARD_SERVICE action, to continue the task named by resId; any
                // failure is only printed.
                icon.updateProgress(0, task.progress, true);
                try {
                    task.state = 0;
                    downloadIntent = new Intent(DownloadManager.packageName + ".FORWARD_SERVICE");
                    downloadIntent.putExtra("identification", task.resId);
                    downloadIntent.putExtra("operation", "continue");
                    context.startService(downloadIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
            case 6:
                // On Wi-Fi the download starts straight away; on other networks a confirm or
                // cancel dialog is shown first, with listeners built from this layout, the app,
                // the icon and the dialog.
                if (NetworkUtils.isWifiConnected(context)) {
                    startDownloadTask(app);
                    icon.updateProgress(0, 0, true);
                } else {
                    CommonDialog dialog = new CommonDialog(context, context.getResources().getText(
                            R.string.recommend_download_app_title), context.getText(
                            R.string.recommend_download_app_content),
                            context.getText(R.string.common_dialog_confirm),
                            context.getText(R.string.common_button_cancel));
                    dialog.setClickListeners(new NoopClickListener(this), new DownloadClickListener(this, app,
                            icon, dialog), new DismissClickListener(this, dialog));
                    dialog.setCancelable(true);
                    dialog.show();
                }
                break;
            case 0:
                // Mirrors the resume case: the icon shows the paused overlay and the service is
                // sent the pause operation for the same resId.
                icon.updateProgress(1, task.progress, true);
                try {
                    task.state = 1;
                    downloadIntent = new Intent(DownloadManager.packageName + ".FORWARD_SERVICE");
                    downloadIntent.putExtra("identification", task.resId);
                    downloadIntent.putExtra("operation", "pause");
                    context.startService(downloadIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                icon.updateProgress(3, task.progress, true);
                String label = app.label.toString();
                String fileName = label + ".apk";
                // The file name is the app label plus .apk, joined directly onto wifiDownloadDir,
                // which therefore has to end with a path separator.
                final File file = new File(DownloadManager.wifiDownloadDir + fileName);

                // A present and valid APK is installed; a missing or invalid one is deleted, and
                // any failure to delete is ignored.
                if (file.exists()
                        && ApkUtils.isValidApk(context, DownloadManager.wifiDownloadDir
                                + fileName)) {
                    ApkUtils.installApk(context, file);
                } else {
                    try {
                        file.delete();
                    } catch (Exception e) {

                    }
                }
                break;
        }

    }

    /**
     * Keeps the loader and, once the sliding view exists, passes it on; since the constructors
     * build that view, calls after construction reach it.
     */
    public final void setDataSource(DrawableLoader dataSource) {
        this.dataSource = dataSource;
        if (slidingView != null) {
            slidingView.setImageLoader(dataSource);
        }
    }

}
