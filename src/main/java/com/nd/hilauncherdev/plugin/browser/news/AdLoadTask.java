/*
 * Loads the advert list once per adapter on a worker thread and sends the text adverts (position
 * 28) to the list header. It turns the rest into banner or image-text rows and ends by sending
 * message 100, which NewsHandler counts toward loadState.
 */
package com.nd.hilauncherdev.plugin.browser.news;

import android.text.TextUtils;

import com.solvelia.ad.AdvertSDKManager.AdvertInfo;
import com.nd.hilauncherdev.plugin.browser.ad.AdListLoader;
import com.nd.hilauncherdev.plugin.browser.model.NewsItem;
import com.nd.hilauncherdev.plugin.browser.widget.ListHeaderView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 广告加载任务
 */
final class AdLoadTask implements Runnable {
	final NewsListAdapter owner;

	AdLoadTask(NewsListAdapter adapter) {
		owner = adapter;
	}

	@Override
	public final void run() {
		if (owner.adsPending) {
			// Cleared before loading, so a later load-more skips straight to message 100, and an
			// empty or failed load is not tried again.
			owner.adsPending = false;

			owner.adverts = AdListLoader.loadAds(owner.context);
			if (owner.adverts == null || owner.adverts.size() == 0) {
				// Completion is still reported, so the news page is not held back waiting for
				// adverts.
				owner.handler.sendEmptyMessage(100);
				return;
			}

			List textList = new ArrayList();
			for (Iterator i = owner.adverts.iterator(); i.hasNext();) {
				AdvertInfo advert = (AdvertInfo) i.next();
				if (advert.positionId == 28) {
					textList.add(advert);
					// Removing through the iterator keeps header adverts out of owner.adverts,
					// which getAdInfo indexes by row position.
					i.remove();
				}
			}

			if (owner.headerView != null) {
				ListHeaderView headerView = owner.headerView;
				//头部的广告
				if (headerView.adTextLayout != null) {
					// setAds shows (ads) or hides (none) the layout through its handler, on the
					// main thread; views can't be touched from this worker thread.
					headerView.adTextLayout.setAds(textList);
				}
			}

			List itemList = new ArrayList();

			for (int index = 0; index < owner.adverts.size(); ++index) {
				AdvertInfo adinfo = (AdvertInfo) owner.adverts.get(index);
				NewsItem item = new NewsItem();
				item.title = adinfo.title;
				item.link = adinfo.linkUrl;
				item.image = adinfo.picUrl;
				item.summary = adinfo.desc;
				item.author = "推广";
				item.date = "";

				// Example: a 640x200 picture gives 3.2 and becomes a banner (3). A 300x250 picture
				// gives 1.2, and a zero height leaves 0; both become image-text (4).
				float ratio = 0.0f;
				if (adinfo.picHeight != 0) {
					ratio = (float) adinfo.picWidth / adinfo.picHeight;
				}
				// 宽高比不小于2的作为横幅广告(3), 其余为图文广告(4)
				if (ratio >= 2.0f) {
					item.type = 3;
				} else {
					item.type = 4;
				}

				// 这里检查广告的字段是否完整, 否则跳过该条广告.
				if (item.type == 3 && 
						(TextUtils.isEmpty(item.link) || 
						 TextUtils.isEmpty(item.image))) {
					continue;
				} else if (item.type == 4 &&
						(TextUtils.isEmpty(item.title) || 
						 TextUtils.isEmpty(item.link) ||
						 TextUtils.isEmpty(item.summary) ||
						 TextUtils.isEmpty(item.author) ||
						 TextUtils.isEmpty(item.image))) {
					continue;
				}

				itemList.add(item);
			}
			owner.extraItems = itemList;
		}

		owner.handler.sendEmptyMessage(100);
	}
}
