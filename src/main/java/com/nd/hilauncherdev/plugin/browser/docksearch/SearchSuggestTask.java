/*
 * Fetches suggestions for one keyword off the UI thread and hands them to the adapter, unless a
 * newer request has started meanwhile.
 */
package com.nd.hilauncherdev.plugin.browser.docksearch;

import android.os.AsyncTask;

import com.nd.hilauncherdev.plugin.browser.docksearch.data.CallCounter;

import java.util.List;

/**
 * 异步搜索任务
 */
public final class SearchSuggestTask extends AsyncTask {
    protected long minVersion;
    protected String keyword;
    private SearchResultAdapter adapter;

    public SearchSuggestTask(String keyword, long version,
                             SearchResultAdapter adapter) {
        this.keyword = keyword;
        this.minVersion = version;
        this.adapter = adapter;
    }

    /**
     * 执行非UI管理任务
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        // A stale task skips the network call and returns null, which onPostExecute ignores.
        if (minVersion >= CallCounter.get("com.nd.hilauncherdev.plugin.browser.docksearch.SearchActivity"))
            return SearchHelper.searchSuggestions(keyword);
        return null;
    }

    /**
     * 执行UI管理任务
     */
    @Override
    protected final void onPostExecute(Object result) {
        List items = (List) result;
        // Checked again because the counter can move while the fetch runs; null, empty or stale
        // results leave the list as it is, which after clearItems means empty.
        if (minVersion >= CallCounter.get("com.nd.hilauncherdev.plugin.browser.docksearch.SearchActivity")) {
            if ((items != null) && (items.size() != 0)) {
                adapter.updateItems(items);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected final void onPreExecute() {
    }
}
