/*
 * Backs each list in the dock search panels (hotwords, history, suggestions and type 4 rows), all
 * as SearchItem rows. Panels and listeners feed it through updateItems, or by editing items
 * directly and notifying; getView then picks a row layout from each item's type and from two
 * marker items. Because rows are recycled, each layout branch resets the visibility of all three
 * row layouts, and normal rows get click listeners bound anew with the current item on every bind.
 */
package com.nd.hilauncherdev.plugin.browser.docksearch;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.plugin.browser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果适配器
 */
public final class SearchResultAdapter extends BaseAdapter {

    DockBrowserSearchView searchView;
    Context context;
    /**
     * Rows to show; getView casts each element to SearchItem. ClearHistoryClickListener may
     * replace this list with the one SearchHistory returns.
     */
    List items = new ArrayList();

    public SearchResultAdapter(Context context, DockBrowserSearchView view) {
        this.context = context;
        searchView = view;
    }

    /**
     * 通知界面刷新
     */
    public final void updateItems(List source) {
        // The source is copied into this adapter's list, so passing items itself would leave the
        // list empty, since clear runs first.
        items.clear();
        items.addAll(source);
        notifyDataSetChanged();
        notifyDataSetInvalidated();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    /**
     * 搜索结果数组值对象
     */
    public final Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public final long getItemId(int pos) {
        // Ids are plain positions, so they do not follow an item across updates.
        return pos;
    }

    @Override
    public final View getView(int pos, View convertView, ViewGroup parent) {
        ItemViewHolder holder;

        if (convertView == null) {
            // Inflating with no parent drops the root's layout params from the XML; ListView
            // supplies its own.
            convertView = LayoutInflater.from(context).inflate(R.layout.dock_browser_item_view, null);

            holder = new ItemViewHolder(this);
            holder.iconView = (ImageView) convertView.findViewById(R.id.dock_browser_item_search_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.dock_browser_item_title);
            holder.summaryView = (TextView) convertView.findViewById(R.id.dock_browser_item_summary);
            holder.arrowIconView = (ImageView) convertView.findViewById(R.id.dock_browser_item_arrow_icon);
            holder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.main_layout);
            holder.cleanHistoryLayout = (LinearLayout) convertView.findViewById(R.id.clean_history_layout);
            holder.refurbishHotwordLayout = (LinearLayout) convertView.findViewById(R.id.refurbish_hotword_layout);
            // The holder rides on the row as its tag and is read back when the row is recycled.
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        final SearchItem item = (SearchItem) getItem(pos);
        // A history item whose title and url both equal the clean-history string is a marker for
        // the clear-history button, not a real entry.
        if (item.type == 2//历史记录
                && context.getString(R.string.dockbrowser_search_hotword_and_history_clean_history).equals(item.title)
                && context.getString(R.string.dockbrowser_search_hotword_and_history_clean_history).equals(item.url)) {
            holder.mainLayout.setVisibility(View.GONE);
            holder.cleanHistoryLayout.setVisibility(View.VISIBLE);
            holder.refurbishHotwordLayout.setVisibility(View.GONE);
            holder.cleanHistoryLayout.setOnClickListener(new ClearHistoryClickListener(this));
        } else {
            holder.mainLayout.setVisibility(View.VISIBLE);
            holder.cleanHistoryLayout.setVisibility(View.GONE);

            // Likewise a hotword item whose title and url both equal the refresh string is drawn
            // as the refresh-hotwords button.
            if (item.type == 1 //热词
                    && context.getString(R.string.dockbrowser_search_hotword_and_history_refurbish_hotword).equals(item.title)
                    && context.getString(R.string.dockbrowser_search_hotword_and_history_refurbish_hotword).equals(item.url)) {
                holder.mainLayout.setVisibility(View.GONE);
                holder.refurbishHotwordLayout.setVisibility(View.VISIBLE);
                holder.refurbishHotwordLayout.setOnClickListener(new RefurbishHotwordClickListener(this));
            } else {
                holder.mainLayout.setVisibility(View.VISIBLE);
                holder.refurbishHotwordLayout.setVisibility(View.GONE);

                // Type 1 shows icon and title only, 2 is history, 3 a suggestion with no icon, 4 a
                // row with its own icon; types 2 to 4 show the arrow that fills the search box.
                switch (item.type) {
                    case 1://热词
                        holder.iconView.setVisibility(View.VISIBLE);
                        holder.iconView.setImageResource(R.drawable.search_hot_icon);
                        holder.titleView.setVisibility(View.VISIBLE);
                        holder.summaryView.setVisibility(View.GONE);
                        holder.arrowIconView.setVisibility(View.GONE);
                        holder.titleView.setText(item.title);
                        break;
                    case 2://历史记录
                        holder.iconView.setVisibility(View.VISIBLE);
                        holder.titleView.setVisibility(View.VISIBLE);
                        // A history entry without url, such as a saved keyword search, gets the
                        // search icon; one with a url shows it as the summary.
                        if (TextUtils.isEmpty(item.url)) {
                            holder.summaryView.setVisibility(View.GONE);
                            holder.iconView.setImageResource(R.drawable.launcher_navigation_top_search_icon);
                        } else {
                            holder.summaryView.setVisibility(View.VISIBLE);
                            holder.summaryView.setText(item.url);
                            holder.iconView.setImageResource(R.drawable.search_item_search_icon);
                        }
                        holder.arrowIconView.setVisibility(View.VISIBLE);
                        holder.titleView.setText(item.title);
                        break;
                    case 3://输入框提示项
                        holder.iconView.setVisibility(View.GONE);
                        holder.titleView.setVisibility(View.VISIBLE);
                        holder.summaryView.setVisibility(View.GONE);
                        holder.arrowIconView.setVisibility(View.VISIBLE);
                        holder.titleView.setText(item.title);
                        break;
                    case 4:
                        holder.iconView.setVisibility(View.VISIBLE);
                        holder.titleView.setVisibility(View.VISIBLE);
                        holder.summaryView.setVisibility(View.GONE);
                        holder.iconView.setImageResource(R.drawable.search_history_clipboard);
                        holder.arrowIconView.setVisibility(View.VISIBLE);
                        holder.titleView.setText(item.title);
                        break;
                    // Other types leave the row's views as the recycled row had them, but still
                    // get click handlers.
                    default:
                        break;
                }

                // A fresh listener is bound each time so a recycled normal row acts on its current
                // item.
                convertView.setOnClickListener(new SearchItemClickListener(this, item));
                holder.arrowIconView.setOnClickListener(new FillSearchClickListener(this, item));
            }
        }

        return convertView;
    }
}
