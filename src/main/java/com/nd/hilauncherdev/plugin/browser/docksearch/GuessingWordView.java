/*
 * Shows the suggestion list for the current input: one ListView backed by its own
 * SearchResultAdapter and filled by SearchSuggestTask. DockBrowserSearchView calls clearItems and
 * then loadSuggestions each time it opens this panel, and touching the list hides the keyboard.
 */
package com.nd.hilauncherdev.plugin.browser.docksearch;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.docksearch.data.CallCounter;

import java.util.ArrayList;

/**
 * 猜你想搜索的 UI 控件类
 */
public final class GuessingWordView extends LinearLayout {

    private Context context;
    DockBrowserSearchView searchView;

    private LinearLayout contentView;
    private ListView listView;
    private SearchResultAdapter adapter;

    public GuessingWordView(Context context, DockBrowserSearchView searchView) {
        super(context);

        this.context = context;
        this.searchView = searchView;

        // The inflated layout is added below as a child, match_parent in both directions.
        contentView = (LinearLayout) inflate(this.context, R.layout.dock_browser_search_guessing_view, null);
        listView = (ListView) contentView.findViewById(R.id.guessingWordView);
        adapter = new SearchResultAdapter(this.context, this.searchView);
        listView.setAdapter(adapter);
        listView.setOnTouchListener(new HideKeyboardTouchListener(this));
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 清空当前内容
     */
    public final void clearItems() {
        adapter.updateItems(new ArrayList());
    }

    /**
     * 请求猜你想搜索的数据
     */
    public final void loadSuggestions(String keyword) {
        // Each request raises the shared counter and passes the value returned as the task's
        // version; SearchSuggestTask drops its work once a later request has raised the counter
        // past that version, so only the newest keyword's results reach the list.
        new SearchSuggestTask(keyword, CallCounter.increment("com.nd.hilauncherdev.plugin.browser.docksearch.SearchActivity"), adapter).execute(new String[0]);
    }
}
