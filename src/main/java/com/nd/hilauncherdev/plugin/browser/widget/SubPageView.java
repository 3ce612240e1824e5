/*
 * Web page view with back, forward, home and open-in-browser buttons. initViews inflates the
 * layout, adds a CustomWebView, wires the clients and button listeners, and loads homeUrl at once,
 * so homeUrl must be set before it runs. Back steps through the page history and, once none is
 * left, calls navigationListener.close. stopWebView pauses the page, replaces it with a blank one
 * and hides the view without destroying it.
 */
package com.nd.hilauncherdev.plugin.browser.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.solvelia.ad.AdvertSDKManager;
import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.activity.OnCloseListener;
import com.nd.hilauncherdev.plugin.browser.advert.BrowserLauncher;
import com.nd.hilauncherdev.plugin.browser.util.NetworkUtils;

/**
 * 二级页面的Webview
 */
public class SubPageView extends RelativeLayout implements View.OnClickListener {

    Context context;

    CustomWebView webView;

    private FrameLayout webViewContainer;

    private LinearLayout retreatButton;

    private LinearLayout advanceButton;

    private LinearLayout homeButton;

    private LinearLayout openBrowserButton;

    ImageView advanceImage;

    ProgressBar progressBar;

    /** 主页URL */
    String homeUrl = BrowserLauncher.defaultUrl;

    OnCloseListener navigationListener;

    AdvertSDKManager.AdvertInfo advertInfo = null;

    private boolean downloadEnabled = false;

    /**
     * homeUrl is assigned before initViews, so the first load uses the given url; the attribute
     * constructor keeps BrowserLauncher.defaultUrl.
     */
    public SubPageView(Context context, String url) {
        super(context);

        this.context = context;
        this.homeUrl = url;
        initViews();
    }

    public SubPageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initViews();
    }

    private void initViews() {
        addView(LayoutInflater.from(context).inflate(R.layout.sub_web_view_layout, null), new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        View searchNavigationBar = findViewById(R.id.wait_layout);

        ProgressBar searchProgressBar = (ProgressBar) findViewById(R.id.progress_small_title);
        // isDianxinOS is the static set by BrowserInitTask; its value at construction time decides
        // the progress bar's background.
        if (BrowserView.isDianxinOS) {
            searchProgressBar.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.theme_shop_v6_loading_bj_mid_dx));
        }

        webViewContainer = (FrameLayout) findViewById(R.id.webview_layout);
        // The WebView gets the application context rather than the one given to this view, and is
        // placed inside webViewContainer.
        webView = new CustomWebView(context.getApplicationContext());
        webViewContainer.addView(webView);

        retreatButton = (LinearLayout) findViewById(R.id.launcher_navigation_pandahome_browser_retreat);
        advanceButton = (LinearLayout) findViewById(R.id.launcher_navigation_pandahome_browser_advance);
        homeButton = (LinearLayout) findViewById(R.id.launcher_navigation_pandahome_browser_home);
        openBrowserButton = (LinearLayout) findViewById(R.id.launcher_navigation_pandahome_browser_open_browser);
        advanceImage = (ImageView) findViewById(R.id.launcher_navigation_pandahome_browser_advance_image);

        retreatButton.setOnClickListener(this);
        advanceButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        openBrowserButton.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.launcher_navigation_pandahome_browser_web_progressbar);
        // The client is given the wait layout view as well as this view.
        webView.setWebViewClient(new SubPageWebViewClient(this, searchNavigationBar));
        webView.setWebChromeClient(new SubPageChromeClient(this));
        webView.loadUrl(homeUrl);
    }

    public final void stopWebView() {
        try {
            if (webView != null) {
                //do not call onresume()pause() before api 11
                if (NetworkUtils.getSdkVersion() >= 11) {
                    webView.onPause();
                }
                // Replacing the page with about:blank stops the content of the page that was
                // showing; a load still running is stopped first, so it cannot cancel the blank one.
                webView.stopLoading();
                webView.loadUrl("about:blank");
                webView.clearHistory();
                webView.setVisibility(View.GONE);
                
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void setNavigationListener(OnCloseListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    /**
     * webView already exists here because both constructors run initViews; a DownloadStartListener
     * is installed only when enable is true.
     */
    public final void setDownloadEnabled(boolean enable) {
        this.downloadEnabled = enable;
        if (downloadEnabled) {
            webView.setDownloadListener(new DownloadStartListener(this));
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Back goes through the page history first. Only when no history is left, or there is no
        // web view, does it close through navigationListener, and it does nothing if that listener
        // was never set.
        if (vId == retreatButton.getId()) {// 返回事件
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            }
            else {
                if (navigationListener != null) {
                    navigationListener.close();
                }
            }
        }
        else if (vId == advanceButton.getId()) {
            if (webView != null && webView.canGoForward()) {
                webView.goForward();
            }
        }
        else if (vId == homeButton.getId()) {// 主页
            if (webView != null) {
                webView.loadUrl(homeUrl);
            }
        }
        else if (vId == openBrowserButton.getId()) {// 用浏览器打开当前页面
            // Opens the page currently shown, falling back to homeUrl when getUrl returns null or
            // an empty string.
            String url = homeUrl;
            if (webView != null) {
                if (!TextUtils.isEmpty(webView.getUrl())) {
                    url = webView.getUrl();
                }
            }

            BrowserLauncher.openBrowser(context, url, 0, 7);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only hides the web view on detach; stopping it and blanking the page are left to
        // stopWebView.
        super.onDetachedFromWindow();
        webView.setVisibility(View.GONE);
    }

}
