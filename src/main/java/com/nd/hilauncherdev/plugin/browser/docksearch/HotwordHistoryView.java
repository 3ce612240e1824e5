package com.nd.hilauncherdev.plugin.browser.docksearch;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.docksearch.data.HotwordQueue;
import com.nd.hilauncherdev.plugin.browser.docksearch.data.SearchHistory;

/**
 * 热词&&历史记录 UI 控件类
 */
public final class HotwordHistoryView extends LinearLayout {

    private DockBrowserSearchView searchView;
    /**
     * 0 means the hotword tab is shown and 1 the history tab. Only the tab listeners change it.
     */
    int tabIndex = 0;

    Context context;
    SearchResultAdapter adapter;
    private LinearLayout hotwordTab;
    private LinearLayout historyTab;
    ImageView hotwordIcon;
    ImageView historyIcon;
    TextView hotwordText;
    TextView historyText;
    private ListView listView;

    public HotwordHistoryView(Context context, DockBrowserSearchView searchView) {
        super(context);

        this.context = context;
        this.searchView = searchView;

        // The layout is added first so the findViewById calls below can find its children.
        addView(inflate(getContext(), R.layout.search_dock_browser_hotword_and_history_view, null), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        hotwordTab = (LinearLayout) findViewById(R.id.search_dock_browser_hotword);
        historyTab = (LinearLayout) findViewById(R.id.search_dock_browser_history);
        hotwordIcon = (ImageView) findViewById(R.id.search_dock_browser_hotword_img);
        historyIcon = (ImageView) findViewById(R.id.search_dock_browser_history_img);
        hotwordText = (TextView) findViewById(R.id.search_dock_browser_hotword_text);
        historyText = (TextView) findViewById(R.id.search_dock_browser_history_text);
        listView = (ListView) findViewById(R.id.listView);

        adapter = new SearchResultAdapter(getContext(), searchView);

        listView.setAdapter(adapter);
        // The view starts on the hotword tab.
        adapter.updateItems(HotwordQueue.getInstance(this.context).getHotwords(this.context));
        tabIndex = 0;
        hotwordTab.setOnClickListener(new HotwordTabClickListener(this));
        historyTab.setOnClickListener(new HistoryTabClickListener(this));
    }

    @Override
    protected final void onWindowVisibilityChanged(int visibility) {
        // When the window reappears on the history tab, history is
        // reloaded so searches made in the meantime show up. The hotword tab keeps its list.
        // This also runs when the panel is added back, before the list is attached and hears its
        // adapter, so the list itself is asked for a layout.
        if ((visibility == View.VISIBLE) && (tabIndex == 1)) {
            adapter.updateItems(SearchHistory.getInstance(getContext()).getHistory(context));
            listView.requestLayout();
        }

        super.onWindowVisibilityChanged(visibility);
    }
}
