/*
 * Runnable that creates a throwaway WebView, reads its default user-agent string and hands it with
 * the context to HttpRequester.saveUserAgent, then destroys the view. Any exception is printed and
 * swallowed.
 */
package com.solvelia.ad.net;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

final class UserAgentLoader implements Runnable {
    private final Context context;

    UserAgentLoader(Context context){
       this.context=context;
    }

    @Override
    public final void run() {
        try {
            WebView mWebView = new WebView(context);
            WebSettings mWebSettings = mWebView.getSettings();
            String userAgent = mWebSettings.getUserAgentString();
            HttpRequester.saveUserAgent(context, userAgent);
            mWebView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
