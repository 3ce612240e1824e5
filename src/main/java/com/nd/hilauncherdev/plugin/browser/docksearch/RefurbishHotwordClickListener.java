/*
 * Refills the hotword list when the refresh row is tapped, replacing the adapter's items with a
 * fresh set from HotwordQueue.
 */
package com.nd.hilauncherdev.plugin.browser.docksearch;

import android.view.View;

import com.nd.hilauncherdev.plugin.browser.docksearch.data.HotwordQueue;

/**
 * 刷新热词按钮监听器
 */
final class RefurbishHotwordClickListener implements View.OnClickListener {
    final SearchResultAdapter adapter;

    RefurbishHotwordClickListener(SearchResultAdapter resultAdapter) {
        adapter = resultAdapter;
    }

    @Override
    public final void onClick(View v) {
        // Items are cleared and refilled inside the adapter's own list, so the adapter keeps the
        // same list object.
        adapter.items.clear();
        // 重新获取热词数据
        adapter.items.addAll(HotwordQueue.getInstance(adapter.context).getHotwords(adapter.context));
        adapter.notifyDataSetChanged();
        adapter.notifyDataSetInvalidated();
    }
}
