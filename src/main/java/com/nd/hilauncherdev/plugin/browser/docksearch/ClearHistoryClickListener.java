/*
 * Empties the stored search history when the clear-history row is tapped, then reloads what
 * history remains into the shared adapter.
 */
package com.nd.hilauncherdev.plugin.browser.docksearch;

import android.view.View;

import com.nd.hilauncherdev.plugin.browser.docksearch.data.SearchHistory;

/**
 * 清空历史按钮监听器
 */
final class ClearHistoryClickListener implements View.OnClickListener {
    final SearchResultAdapter adapter;

    ClearHistoryClickListener(SearchResultAdapter resultAdapter) {
        adapter = resultAdapter;
    }

    @Override
    public final void onClick(View v) {
        SearchHistory.getInstance(adapter.context);
        SearchHistory.clearAll();
        adapter.items.clear();
        // 重新读取历史记录
        adapter.items = SearchHistory.getInstance(adapter.context).getHistory(adapter.context);
        adapter.notifyDataSetChanged();
        adapter.notifyDataSetInvalidated();
    }
}
