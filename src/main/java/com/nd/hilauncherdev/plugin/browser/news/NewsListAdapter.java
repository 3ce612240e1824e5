/*
 * Binds news and advert rows into one ListView and drives paged loading. onLoadMore resets
 * loadState and queues NewsFetchTask and AdLoadTask on the thread pool; NewsHandler applies the
 * news page only after both have reported. The item type picks the row layout: news (1) and
 * image-text adverts (4) share the picture row, banners (3) use the banner row, and anything else
 * gets the text-only row. bindView starts asynchronous picture loads whose callbacks find the row
 * by its URL tag. bindAlternateView uses only cached pictures.
 */
package com.nd.hilauncherdev.plugin.browser.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.TextView;

import com.solvelia.ad.AdvertSDKManager.AdvertInfo;
import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.activity.NewsDetailActivity;
import com.nd.hilauncherdev.plugin.browser.advert.AdManager;
import com.nd.hilauncherdev.plugin.browser.advert.BrowserLauncher;
import com.nd.hilauncherdev.plugin.browser.download.DrawableLoader;
import com.nd.hilauncherdev.plugin.browser.commonview.BaseListAdapter;
import com.nd.hilauncherdev.plugin.browser.model.NewsItem;
import com.nd.hilauncherdev.plugin.browser.util.CvAnalysisReporter;
import com.nd.hilauncherdev.plugin.browser.util.DisplayUtils;
import com.nd.hilauncherdev.plugin.browser.util.ThreadPoolHelper;
import com.nd.hilauncherdev.plugin.browser.widget.BrowserView;
import com.nd.hilauncherdev.plugin.browser.widget.ListHeaderView;

import java.util.HashMap;
import java.util.List;

/**
 * 新闻列表页适配器
 */
public final class NewsListAdapter extends BaseListAdapter {
	/** 当前点击的广告对象 */
	public static AdvertInfo currentAdvert;

	/**
	 * AdLoadTask puts the text adverts into this header when one is set.
	 */
	ListHeaderView headerView = null;
	private DrawableLoader imageCache = new DrawableLoader();

	/**
	 * -1 means no cursor yet, so the first request leaves Nonce and PageIndex out; NewsHandler
	 * updates both from each non-empty page.
	 */
	long nonce = -1;
	int pageIndex = -1;

	/** 控制加载流程用. 0: 开始, 1: 广告已加载, 2: 新闻已加载, 3: 都已加载 */
	int loadState = 0;

	/**
	 * True until the first AdLoadTask runs, so adverts load once per adapter.
	 */
	boolean adsPending = true;
	/**
	 * Passed to fetchNewsPage as isRefresh and gates the cache fallback in NewsFetchTask.
	 */
	boolean firstLoad = true;

	/**
	 * Adverts for list rows, with the header text adverts already removed; getAdInfo indexes it by
	 * row position.
	 */
	List adverts;

	/**
	 * Screen width less 149dp; a title that measures wider than this hides the summary.
	 */
	private int textWidthLimit = 0;

	private HashMap exposedAdIds = new HashMap();

	/**
	 * Created with the adapter, so it handles messages on the looper of the thread that builds the
	 * adapter.
	 */
	Handler handler = new NewsHandler(this);

	public NewsListAdapter(Context context, ListView listView, String channelId) {
		super(context, listView, channelId);

		textWidthLimit = DisplayUtils.getScreenWidth(this.context)
				- DisplayUtils.dipToPx(this.context, 149);
	}

	@Override
	protected final Object createViewHolder(View view) {
		// One holder keeps all three row layouts; binding shows one of them and hides the others.
		ViewHolder holder = new ViewHolder(this);
		holder.image = (ImageView) view.findViewById(R.id.imageViewZaker);
		holder.title = (TextView) view.findViewById(R.id.titleZaker);
		holder.textLayout = view.findViewById(R.id.zakernews);

		holder.wyLayout = view.findViewById(R.id.wyNews);
		holder.wyImage = (ImageView) view.findViewById(R.id.imageViewWY);
		holder.wyTitle = (TextView) view.findViewById(R.id.titleWY);
		holder.wyDesc = (TextView) view.findViewById(R.id.newsdescWy);
		holder.publicTime = (TextView) view.findViewById(R.id.publicTime);

		holder.bannerLayout = view.findViewById(R.id.ad_banner_layout);
		holder.bannerImage = (ImageView) view.findViewById(R.id.ad_img);
		holder.bannerTitle = (TextView) view.findViewById(R.id.banner_title);
		holder.bannerDesc = (TextView) view.findViewById(R.id.banner_desc);
		return holder;
	}

	@Override
	protected final void onItemClick(int position) {
		NewsItem newsItem = (NewsItem) this.getItem(position);
		// News opens the detail screen with its link; an exception such as a missing activity is
		// only logged.
		if (newsItem != null && newsItem.type == 1) {
			try {
				Intent intent = new Intent();
				intent.setClass(context, NewsDetailActivity.class);
				intent.putExtra("url", newsItem.link);
				context.startActivity(intent);
				CvAnalysisReporter.reportClick(context, 95010001, 95010801, -10000014, 12, 4);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (newsItem != null
				&& (newsItem.type == 3 || newsItem.type == 4)) {
			// Advert rows are matched to an advert by position, not by item; when no advert is at
			// that position, the click does nothing.
			AdvertInfo info = this.getAdInfo(position);
			if (info != null) {
				NewsListAdapter.currentAdvert = info;
				BrowserLauncher.handleAdClick(context, info, handler);
				if (newsItem.type == 3) {
					CvAnalysisReporter.reportClick(context, 95010001, 95011001, info.id, 1, 4);
				} else if (newsItem.type == 4) {
					CvAnalysisReporter.reportClick(context, 95010001, 95011101, info.id, 1, 4);
				}
			}
		}
	}

	public final void setHeaderView(ListHeaderView headerView) {
		this.headerView = headerView;
	}

	@Override
	protected final void bindView(Object viewHolder, Object item,
			int position) {
		ViewHolder holder = (ViewHolder) viewHolder;
		NewsItem newsItem = (NewsItem) item;

		// 类型 1: 新闻, 3: 横幅广告, 4: 图文广告
		if (newsItem.type == 1
				|| newsItem.type == 4) {
			holder.bannerLayout.setVisibility(View.GONE);
			holder.textLayout.setVisibility(View.GONE);

			holder.wyLayout.setVisibility(View.VISIBLE);
			holder.wyTitle.setText(newsItem.title);
			// The tag is set before the load starts, so NewsImageCallback can find this view by
			// URL when the picture arrives.
			holder.wyImage.setTag(newsItem.image);
			holder.wyDesc.setText(newsItem.summary);
			if (newsItem.type == 1) {
				holder.publicTime.setBackgroundDrawable(null);
				holder.publicTime.setText(newsItem.date + " " + newsItem.author);
			} else {
				holder.publicTime.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.recommend_text));
				holder.publicTime.setText("");
			}

			// A null result shows the placeholder for now, and the callback sets the picture once
			// it is loaded.
			Drawable image = DrawableLoader.loadDrawableAsync(
					newsItem.image, new NewsImageCallback(this, newsItem));
			if (image == null) {
				holder.wyImage.setScaleType(ScaleType.FIT_XY);
				if (BrowserView.isDianxinOS) {
					holder.wyImage
							.setImageResource(R.drawable.icon_loading_dx);
				} else {
					holder.wyImage
							.setImageResource(R.drawable.theme_shop_v6_theme_no_find_small);
				}
			} else {
				holder.wyImage.setScaleType(ScaleType.CENTER_CROP);
				holder.wyImage.setImageDrawable(image);
			}

            // 测量标题的宽度，判断是否需要显示摘要
            float titleWidth = holder.wyTitle.getPaint().measureText(newsItem.title);
            // Example: with a 500px limit, a 650px title gives 1.3 and hides the summary, while a
            // 400px title gives 0.8 and shows two summary lines. A zero limit forces 2.
            float ratio = (textWidthLimit != 0) ? titleWidth / textWidthLimit : 2.0f;

            if (ratio > 1.0f) { // 需要隐藏摘要
                holder.wyDesc.setMaxLines(1);
                // INVISIBLE keeps the summary's space in the row while hiding its text.
                holder.wyDesc.setVisibility(View.INVISIBLE);
            } else {
                holder.wyDesc.setMaxLines(2);
                holder.wyDesc.setVisibility(View.VISIBLE);
            }

			if (newsItem.type == 4) {
                AdvertInfo adInfo = this.getAdInfo(position);
                if (adInfo != null) {
                    AdManager.loadAd(context, handler, this.getAdInfo(position));
					if (exposedAdIds != null) {
						// Ids are compared as strings: advert 42 is reported the first time its
						// row binds, and later binds skip it.
						if (!exposedAdIds.containsKey(""+adInfo.id)) {
							exposedAdIds.put(""+adInfo.id, ""+adInfo.id);
							CvAnalysisReporter.reportShow(context, 95010001, 95011101, adInfo.id, 1, 4);
						}
					}
                }
            }
		} else if (newsItem.type == 3) {
			holder.wyLayout.setVisibility(View.GONE);
			holder.textLayout.setVisibility(View.GONE);
			holder.bannerLayout.setVisibility(View.VISIBLE);

			if (!TextUtils.isEmpty(newsItem.title)) {
				holder.bannerTitle.setVisibility(View.VISIBLE);
				holder.bannerTitle.setText(newsItem.title);
			} else {
				holder.bannerTitle.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(newsItem.summary)) {
				holder.bannerDesc.setVisibility(View.VISIBLE);
				holder.bannerDesc.setText(newsItem.summary);
			} else {
				holder.bannerDesc.setVisibility(View.GONE);
			}

			holder.bannerImage.setTag(newsItem.image);
			// AdImageCallback sizes the banner to the screen's short side once the picture
			// arrives.
			Drawable image = DrawableLoader.loadDrawableAsync(newsItem.image, new AdImageCallback(this));
			if (image == null) {
				showPlaceholder(holder.bannerImage);
			} else {
				bindDrawable(image, holder.bannerImage);
			}
			AdvertInfo adInfo = this.getAdInfo(position);
			if (adInfo != null) {
				AdManager.loadAd(context, handler, this.getAdInfo(position));
				if (exposedAdIds != null) {
					if (!exposedAdIds.containsKey(""+adInfo.id)) {
						exposedAdIds.put(""+adInfo.id, ""+adInfo.id);
						CvAnalysisReporter.reportShow(context, 95010001, 95011001, adInfo.id, 1, 4);
					}
				}
			}
		} else {
			bindTextRow(holder, newsItem);
			// Text rows load through the adapter's own imageCache instance, not the static loader
			// used for the other rows.
			showThumb(holder.image, imageCache.loadDrawable(newsItem.image, new ThumbImageCallback(this)));
		}
	}

	@Override
	protected final void loadMore() {
		this.onLoadMore();
		// pageNumber advances once the tasks are queued, not when they finish.
		pageNumber++;
	}

	/**
	 * 按屏幕短边宽度等比缩放显示图片
	 */
	final void bindDrawable(Drawable drawable, ImageView view) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		int shortSide = DisplayUtils.getShortSide(context);
		view.setImageDrawable(drawable);

		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.width = shortSide;
		// Keeps the picture's aspect at the short-side width: a 640x200 picture on a 720px side
		// gets a height of 225px.
		lp.height = (int) (((float) height / width) * shortSide);
	}

	/**
	 * 直接显示缓存中的图片, 不重新加载图片.
	 */
	@Override
	protected final void bindAlternateView(Object viewHolder, Object item,
			int position) {
		ViewHolder holder = (ViewHolder) viewHolder;
		NewsItem newsItem = (NewsItem) item;

		if (newsItem.type == 1
				|| newsItem.type == 4) {
			holder.bannerLayout.setVisibility(View.GONE);
			holder.textLayout.setVisibility(View.GONE);

			holder.wyLayout.setVisibility(View.VISIBLE);
			holder.wyTitle.setText(newsItem.title);
			// A late image for the row's previous item no longer finds this view by its tag.
			holder.wyImage.setTag(newsItem.image);
			holder.wyDesc.setText(newsItem.summary);

			if (newsItem.type == 1) {
				holder.publicTime.setBackgroundDrawable(null);
				holder.publicTime.setText(newsItem.date + " " + newsItem.author);
			} else {
				holder.publicTime.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.recommend_text));
				holder.publicTime.setText("");
			}

			// FIT_XY makes the placeholder fill the view; a cached picture switches it to
			// CENTER_CROP.
			holder.wyImage.setScaleType(ScaleType.FIT_XY);

			// 从缓存中读取图片
			Drawable image = DrawableLoader
					.loadCachedDrawable(newsItem.image);
			if (image != null) {
				holder.wyImage.setScaleType(ScaleType.CENTER_CROP);
				holder.wyImage.setImageDrawable(image);
			} else {
				if (BrowserView.isDianxinOS) {
					holder.wyImage
							.setImageResource(R.drawable.icon_loading_dx);
				} else {
					holder.wyImage
							.setImageResource(R.drawable.theme_shop_v6_theme_no_find_small);
				}
			}

			// 测量标题的宽度，判断是否需要显示摘要
			float titleWidth = holder.wyTitle.getPaint().measureText(newsItem.title);
			// Any limit of zero or below forces 2 and hides the summary.
			float ratio = (textWidthLimit > 0) ? (titleWidth / textWidthLimit) : 2.0f;
			if (ratio > 1.0f) { // 需要隐藏摘要
				holder.wyDesc.setMaxLines(1);
				holder.wyDesc.setVisibility(View.INVISIBLE);
			} else {
				holder.wyDesc.setMaxLines(2);
				holder.wyDesc.setVisibility(View.VISIBLE);
			}

		} else if (newsItem.type == 3) {
			holder.wyLayout.setVisibility(View.GONE);
			holder.textLayout.setVisibility(View.GONE);
			holder.bannerLayout.setVisibility(View.VISIBLE);

			// 从缓存中读取图片
			holder.bannerImage.setTag(newsItem.image);
			// Only the cache is read, and no callback is registered, so on a miss the placeholder
			// stays.
			Drawable image = DrawableLoader.loadCachedDrawable(newsItem.image);
			if (image != null) {
				this.bindDrawable(image, holder.bannerImage);
			} else {
				this.showPlaceholder(holder.bannerImage);
			}

			if (!TextUtils.isEmpty(newsItem.title)) {
				holder.bannerTitle.setVisibility(View.VISIBLE);
				holder.bannerTitle.setText(newsItem.title);
			} else {
				holder.bannerTitle.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(newsItem.summary)) {
				holder.bannerDesc.setVisibility(View.VISIBLE);
				holder.bannerDesc.setText(newsItem.summary);
			} else {
				holder.bannerDesc.setVisibility(View.GONE);
			}
		} else {
			bindTextRow(holder, newsItem);
			// 从缓存中读取图片
			showThumb(holder.image, DrawableLoader.loadCachedDrawable(newsItem.image));
		}
	}

	/**
	 * Shows the text row alone with the item's title, and tags its picture with the address, so that a
	 * picture arriving later finds it.
	 */
	private void bindTextRow(ViewHolder holder, NewsItem newsItem) {
		holder.bannerLayout.setVisibility(View.GONE);
		holder.wyLayout.setVisibility(View.GONE);
		holder.textLayout.setVisibility(View.VISIBLE);

		holder.title.setText(newsItem.title);

		holder.image.setTag(newsItem.image);
	}

	/** The text row's picture, or the no-picture placeholder while it is not loaded. */
	private void showThumb(ImageView view, Drawable image) {
		if (image == null) {
			view.setScaleType(ScaleType.FIT_XY);
			view.setImageResource(R.drawable.theme_shop_v6_theme_no_find_small);
		} else {
			view.setScaleType(ScaleType.CENTER_CROP);
			view.setImageDrawable(image);
		}
	}

	/**
	 * 按固定宽高比显示占位图.
	 * 
	 * @param image
	 */
	private void showPlaceholder(ImageView image) {
		image.setScaleType(ScaleType.FIT_XY);
		Drawable draw;
		if (BrowserView.isDianxinOS) {
			draw = context.getResources().getDrawable(R.drawable.icon_loading_dx);
		} else {
			draw = context.getResources().getDrawable(R.drawable.theme_shop_v6_theme_no_find_small);
		}
		int shortSide = DisplayUtils.getShortSide(context);
		image.setImageDrawable(draw);
		ViewGroup.LayoutParams lp = image.getLayoutParams();
		lp.width = shortSide;
		// Fixed height ratio: a 720px short side gives a 230px placeholder.
		lp.height = (int) (shortSide * 0.31944445F);
	}
	
	/**
	 * 根据列表项的位置获取广告信息.
	 * 
	 * @param position 列表项的位置
	 * @return 广告对象，若没有该位置的广告信息，则返回null.
	 */
	private AdvertInfo getAdInfo(int position) {
		// One advert per six rows: positions 0 to 4 give -1 (no advert), 5 to 10 give advert 0,
		// and 11 to 16 give advert 1.
		int indexAd = (position + 1) / 6 - 1;
		
		AdvertInfo info = null;
		// A negative or out-of-range index, or an advert list not yet loaded, gives null.
		if (adverts != null && adverts.size() > indexAd && indexAd >= 0) {
			info = (AdvertInfo) adverts.get(indexAd);
		}
		return info;
	}

	@Override
	protected final View createView() {
		// Every row uses the same layout, and binding picks which part shows.
		return View.inflate(context, R.layout.news_item, null);
	}

	@Override
	protected final void onLoadMore() {
		// Reset before queuing, so the two completion messages count from zero; NewsHandler
		// applies the page when 1 + 2 reaches 3.
		loadState = 0;
		ThreadPoolHelper.execute(new NewsFetchTask(this));
		// The two tasks run in parallel and may finish in either order.
		ThreadPoolHelper.execute(new AdLoadTask(this));
	}

}
