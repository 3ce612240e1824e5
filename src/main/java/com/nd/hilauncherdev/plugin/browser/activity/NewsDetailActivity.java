/*
 * Shows one web page in a SubPageView; the address and two options come from intent extras, and
 * the activity finishes at once when the URL is missing or empty. The view's close navigation goes
 * through FinishOnCloseListener back to finish, and destroying the activity stops the view's web
 * content.
 */
package com.nd.hilauncherdev.plugin.browser.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.dynamic.plugin.PluginActivity;
import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.widget.SubPageView;

public class NewsDetailActivity extends PluginActivity {

    String url = "";
    SubPageView subPageView = null;
    boolean needDownloadAnalytic = false;
    boolean needLoading = false;
    OnCloseListener closeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("url");
        needDownloadAnalytic = getIntent().getBooleanExtra("need_download_analytic", false);
        needLoading = getIntent().getBooleanExtra("need_loading", false);
        // Without a URL nothing is built and subPageView stays null, which onDestroy checks for.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        subPageView = new SubPageView(this, url);
        subPageView.setDownloadEnabled(needDownloadAnalytic);
        View loadingLayout = subPageView.findViewById(R.id.wait_layout);
        // The wait layout is hidden unless need_loading was true, and a page without that view is
        // left unchanged.
        if (loadingLayout != null && !needLoading) {
            loadingLayout.setVisibility(View.GONE);
        }
        setContentView(subPageView);
        closeListener = new FinishOnCloseListener(this);
        subPageView.setNavigationListener(closeListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subPageView != null)
            subPageView.stopWebView();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
