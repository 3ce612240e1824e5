/*
 * Opens the system Wi-Fi settings when the loading view's network button is tapped; if the screen
 * cannot be opened, a short toast is shown instead.
 */
package com.nd.hilauncherdev.plugin.browser.commonview;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.nd.hilauncherdev.plugin.browser.R;

final class RetryClickListener implements View.OnClickListener {
	final LoadingStateView stateView;
	
    RetryClickListener(LoadingStateView stateView) {
		this.stateView = stateView;
	}

	@Override
    public final void onClick(View v) {
        // 打开系统wifi设置界面
        try {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            // NEW_TASK is needed because the view's context may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            stateView.getContext().startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(stateView.getContext(), R.string.frame_viewfacotry_show_netsetting_err, Toast.LENGTH_SHORT).show();
        }
    }
}
