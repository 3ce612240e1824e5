/*
 * Switches the hotword and history panel to its history tab: loads the saved history into the
 * panel's adapter and swaps the tab icons and text colours to mark history as selected.
 */
package com.nd.hilauncherdev.plugin.browser.docksearch;

import android.graphics.Color;
import android.view.View;

import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.docksearch.data.SearchHistory;

/**
 * 历史记录切换页监听器
 */
final class HistoryTabClickListener implements View.OnClickListener {
    final HotwordHistoryView view;

    HistoryTabClickListener(HotwordHistoryView historyView) {
        view = historyView;
    }

    @Override
    public final void onClick(View v) {
        view.adapter.updateItems(SearchHistory.getInstance(view.getContext()).getHistory(view.context));
        // tabIndex 1 makes HotwordHistoryView reload history each time its window becomes visible
        // again.
        view.tabIndex = 1;
        view.hotwordIcon.setBackgroundResource(R.drawable.hotword_unselect);
        view.hotwordText.setTextColor(Color.parseColor("#ffaaaab9"));
        view.historyIcon.setBackgroundResource(R.drawable.history_select);
        view.historyText.setTextColor(Color.parseColor("#ff00bcd5"));
    }
}
