/*
 * Switches the same panel back to its hotword tab, reloading hotwords into the shared adapter and
 * restyling both tabs to mark hotwords as selected.
 */
package com.nd.hilauncherdev.plugin.browser.docksearch;

import android.graphics.Color;
import android.view.View;

import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.docksearch.data.HotwordQueue;

/**
 * 热词切换页监听器
 */
final class HotwordTabClickListener implements View.OnClickListener {
    final HotwordHistoryView view;

    HotwordTabClickListener(HotwordHistoryView historyView) {
        view = historyView;
    }

    @Override
    public final void onClick(View v) {
        view.adapter.updateItems(HotwordQueue.getInstance(view.context).getHotwords(view.context));
        // tabIndex 0 stops the history reload that HotwordHistoryView runs when its window becomes
        // visible.
        view.tabIndex = 0;
        view.hotwordIcon.setBackgroundResource(R.drawable.hotword_select);
        view.hotwordText.setTextColor(Color.parseColor("#ffde596a"));
        view.historyIcon.setBackgroundResource(R.drawable.history_unselect);
        view.historyText.setTextColor(Color.parseColor("#ffaaaab9"));
    }
}
