package com.nd.hilauncherdev.plugin.browser.news;

import android.os.Handler;
import android.os.Message;

import com.nd.hilauncherdev.plugin.browser.model.PagedList;

/**
 * 新闻列表Handler
 */
final class NewsHandler extends Handler {

    final NewsListAdapter owner;

    PagedList pendingNews;

    NewsHandler(NewsListAdapter newsListAdapter) {
        owner = newsListAdapter;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Once both results are in, any held page is applied and every further message is dropped
        // until onLoadMore resets loadState.
        if (owner.loadState == 3) {
            if (pendingNews != null) {
                owner.setData(pendingNews.items, pendingNews.hasMore, 0);
                if (!pendingNews.items.isEmpty()) {
                    owner.nonce = pendingNews.cursor;
                    owner.pageIndex = pendingNews.position;
                }
                pendingNews = null;
            }
            return;
        }

        switch (msg.what) {
        // 新闻列表加载完毕, 尝试刷新列表
        case 200:
            pendingNews = (PagedList)msg.obj;
            // News adds 2 and ads add 1, so loadState reaches 3 only after both have arrived, in
            // either order.
            owner.loadState += 2;
            break;
        // 广告已经加载完毕
        case 100:
            owner.loadState++;
            break;
        default:
            break;
        }

        if ((owner.loadState == 3) && (pendingNews != null)) {
            owner.setData(pendingNews.items, pendingNews.hasMore, 0);
            // A failed or empty page keeps the cursor, so a retry asks for the same page again.
            if (!pendingNews.items.isEmpty()) {
                owner.nonce = pendingNews.cursor;
                owner.pageIndex = pendingNews.position;
            }
            pendingNews = null;
        }
    }

}
