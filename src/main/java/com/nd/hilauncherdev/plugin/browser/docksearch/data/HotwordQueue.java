/*
 * Holds one process-wide rotating queue of hotword items built from HistoryGroup.allHistory and
 * hands them out six at a time. getInstance builds the queue on first use, and reset drops it so
 * that the next getInstance rebuilds it. getHotwords takes items from the head and puts them back
 * at the tail, so repeated calls cycle through every word. It then appends a refresh entry that
 * callers recognise by its title and url.
 */
package com.nd.hilauncherdev.plugin.browser.docksearch.data;

import android.content.Context;

import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.docksearch.SearchItem;
import com.nd.hilauncherdev.plugin.browser.model.HistoryGroup;
import com.nd.hilauncherdev.plugin.browser.model.NameValue;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * <队列实现热词管理>
 */
public final class HotwordQueue {
    private static HotwordQueue mInstance = null;

    private Queue<SearchItem> queue;

    /**
     * Built once from HistoryGroup.allHistory as type 1 items; config changes show up only after
     * reset().
     */
    private HotwordQueue() {
        queue = new LinkedList<SearchItem>();
        if (HistoryGroup.allHistory != null
                && HistoryGroup.allHistory.size() > 0) {
            for (NameValue configItem : (ArrayList<NameValue>) HistoryGroup.allHistory) {
                SearchItem hotwordItem = new SearchItem();
                hotwordItem.type = 1;
                hotwordItem.title = configItem.name;
                hotwordItem.url = configItem.value;
                hotwordItem.clickId = configItem.order;
                this.queue.add(hotwordItem);
            }
        }
    }

    /**
     * ctx is not used; only the first call builds the queue.
     */
    public static HotwordQueue getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new HotwordQueue();
        }
        return mInstance;
    }

    public static void reset() {
        if (mInstance != null)
            mInstance = null;
    }

    /**
     * 获取6条热词的方法，先按照正常的顺序，take 6 条，然后再把这6条，按照先进先出方法依次放回队列尾部
     *
     * @param ctx
     * @return
     */
    public final List<SearchItem> getHotwords(Context ctx) {
        List<SearchItem> list = new ArrayList<SearchItem>();
        // With 7 items, the first call returns items 1-6 and leaves 7,1,...,6, so the next call
        // starts at item 7. With six or fewer, all are returned and the order never changes.
        if (this.queue.size() > 6) {
            int i = 0;
            while (i < 6) {
                SearchItem hotwordItem = this.queue.poll();
                list.add(hotwordItem);
                this.queue.add(hotwordItem);
                i++;
            }
        } else {
            list.addAll(this.queue);
        }

        // The refresh entry is added only when there is at least one hotword; its title and url
        // are the same string, which SearchHistory.getHistory checks to leave it out of history.
        if (list.size() > 0) {
            SearchItem refreshItem = new SearchItem();
            refreshItem.type = 1;
            refreshItem.title = ctx.getString(R.string.dockbrowser_search_hotword_and_history_refurbish_hotword);
            refreshItem.url = ctx.getString(R.string.dockbrowser_search_hotword_and_history_refurbish_hotword);
            list.add(refreshItem);
        }
        return list;
    }

}
