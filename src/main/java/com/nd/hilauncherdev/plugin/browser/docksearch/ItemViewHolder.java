/*
 * Caches the child views of one list row, stored as the row's tag, so SearchResultAdapter can
 * reuse a recycled row without looking them up again.
 */
package com.nd.hilauncherdev.plugin.browser.docksearch;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 列表项视图持有者
 */
final class ItemViewHolder {
    public ImageView iconView;
    public TextView titleView;
    public TextView summaryView;
    public ImageView arrowIconView;
    /**
     * getView shows exactly one of mainLayout, cleanHistoryLayout and refurbishHotwordLayout on
     * each row.
     */
    public RelativeLayout mainLayout;
    public LinearLayout cleanHistoryLayout;
    public LinearLayout refurbishHotwordLayout;

    final SearchResultAdapter adapter;

    ItemViewHolder(SearchResultAdapter searchResultAdapter) {
        adapter = searchResultAdapter;
    }
}
