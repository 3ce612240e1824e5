/*
 * Copies a row's title into the search box when the arrow on the right of that row is tapped; it
 * does not start a search itself.
 */
package com.nd.hilauncherdev.plugin.browser.docksearch;

import android.view.View;

/**
 * 列表项右侧的向内填充按钮的监听器
 */
final class FillSearchClickListener implements View.OnClickListener {
    final SearchResultAdapter adapter;
    final SearchItem item;

    FillSearchClickListener(SearchResultAdapter resultAdapter, SearchItem searchItem) {
        adapter = resultAdapter;
        item = searchItem;
    }

    @Override
    public final void onClick(View v) {
        adapter.searchView.searchEditText.setText(this.item.title);
    }
}
