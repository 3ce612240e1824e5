/*
 * Hosts the area under the dock search bar and swaps two panels in one content layout: mode 1
 * shows the hotword and history panel, mode 2 the suggestion panel for a typed word. Each panel is
 * built on first use and reused after that. searchEditText must be set before initContent, and
 * initContent must run after the layout holding content_linearlayout is attached, since
 * switchPanel clears the edit text. Row taps reach doSearch, and Back steps from mode 2 to mode 1.
 */
package com.nd.hilauncherdev.plugin.browser.docksearch;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nd.hilauncherdev.plugin.browser.R;

/**
 * 底部搜索栏下的控件：热词/历史记录布局、猜你想搜索的布局
 */
public class DockBrowserSearchView extends FrameLayout {

    /**
     * Current panel, 1 for hotwords and history or 2 for suggestions; onKeyDown reads it to decide
     * whether Back is consumed.
     */
    private int mode = 1;

    public Activity activity;
    public EditText searchEditText;
    private LinearLayout contentLayout;
    private HotwordHistoryView hotwordView;//热词、历史记录
    private GuessingWordView guessingView;//猜你想搜索的
    private Context context;

    public DockBrowserSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DockBrowserSearchView(Context context) {
        super(context);
        this.context = context;
    }

    public final void initContent() {
        contentLayout = (LinearLayout) findViewById(R.id.content_linearlayout);
        switchPanel(1, "");
    }

    /**
     * 切换内容面板
     */
    public final synchronized void switchPanel(int mode, String queryWord) {
        // Every call starts from an empty content layout, so a mode other than 1 or 2 leaves it
        // empty and keeps the previous mode value.
        contentLayout.removeAllViews();
        switch (mode) {
            case 1://默认模式
                if (hotwordView == null)
                    hotwordView = new HotwordHistoryView(context, this);
                searchEditText.setText("");
                this.mode = 1;
                contentLayout.addView(hotwordView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                break;
            case 2://搜索页
                if (guessingView == null)
                    guessingView = new GuessingWordView(context, this);
                this.mode = 2;
                contentLayout.addView(guessingView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                // Clearing first keeps old suggestions off screen while the new request runs. The
                // panel is added back first: a detached list does not hear its adapter's change.
                guessingView.clearItems();
                guessingView.loadSuggestions(queryWord);
                break;
            default:
                break;
        }
    }

    public final void doSearch(CharSequence title, CharSequence url, int clickId) {
        // Null title or url become empty strings, so SearchHelper always receives non-null text.
        String searchText = title == null ? "" : title.toString();
        String urlText = url == null ? "" : url.toString();
        SearchHelper.doSearch(context, searchText, urlText, clickId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (mode) {
                case 1:
                    return super.onKeyDown(keyCode, event);
                default:
                    // Any mode other than 1 returns to the default panel and the Back press is
                    // consumed.
                    switchPanel(1, "");
                    break;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
