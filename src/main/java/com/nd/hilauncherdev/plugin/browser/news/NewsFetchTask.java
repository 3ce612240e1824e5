/*
 * Fetches the next news page on a worker thread and falls back to the cached page when nothing is
 * shown yet and the server gave no items. It posts the result as message 200, which NewsHandler
 * counts as two toward loadState.
 */
package com.nd.hilauncherdev.plugin.browser.news;

import android.os.Message;

import com.nd.hilauncherdev.plugin.browser.data.BrowserContent;
import com.nd.hilauncherdev.plugin.browser.model.PagedList;
import com.nd.hilauncherdev.plugin.browser.util.FileDownloader;

/**
 * 新闻加载任务
 */
final class NewsFetchTask implements Runnable {
	final NewsListAdapter owner;

	NewsFetchTask(NewsListAdapter adapter) {
		owner = adapter;
	}

	@Override
	public final void run() {
		PagedList pagedList;

		// 从服务器获取
		pagedList = NewsFetcher.fetchNewsPage(owner.context, owner.nonce, owner.pageIndex, owner.firstLoad);

		// 如果第一次加载, 且新闻列表为空, 则从本地加载数据.
		if ((owner.items.size() == 0) && owner.firstLoad && 
				((pagedList == null) || (pagedList.items == null) || (pagedList.items.size() == 0))) {
			String fileString = FileDownloader.readFile(BrowserContent.newsCachePath);
			pagedList = NewsFetcher.parseNewsPage(fileString, false);
		} else {
			// Left true after a cache fallback, so the next fetch still passes isRefresh and may
			// rewrite the cache.
			owner.firstLoad = false;
		}

		// 向主线程发送消息.
		Message message = owner.handler.obtainMessage();
		message.what = 200;
		message.obj = pagedList;
		owner.handler.sendMessage(message);

	}
}
