/*
 * Tests the main page's news list end to end: MainActivity starts against StubServer, and the
 * PageScrollView's NewsListAdapter is reached through its HeaderViewListAdapter wrapper.
 * start(rows) waits for the adapter to reach the given row count, because pages load off the main
 * thread. The adapter shows ads at fixed positions in place of news rows while adapter.items keeps
 * the news, and taps route to NewsDetailActivity or, for market links, to the host via
 * BrowserPluginLoader. NewsListAdapter.currentAdvert, AdManager.pendingAds,
 * AdvertSDKManager.downloadReports and BrowserPluginLoader.calls are static and outlive a test, so
 * tearDown clears them after waiting for background work and destroying the activity.
 */
package com.nd.hilauncherdev.plugin.browser.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;

import com.nd.hilauncherdev.app.activity.BrowserPluginLoader;
import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.TestHost;
import com.nd.hilauncherdev.plugin.browser.activity.MainActivity;
import com.nd.hilauncherdev.plugin.browser.activity.NewsDetailActivity;
import com.nd.hilauncherdev.plugin.browser.advert.AdManager;
import com.nd.hilauncherdev.plugin.browser.data.BrowserContent;
import com.nd.hilauncherdev.plugin.browser.model.NewsItem;
import com.nd.hilauncherdev.plugin.browser.widget.PageScrollView;
import com.nostra13.universalimageloader.ex.ImageCallback;
import com.solvelia.ad.AdvertSDKManager;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

/** The main page's news list and ads (SCOPE jobs 10, 11), started as the launcher starts the main screen. */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

	ActivityController<MainActivity> controller;
	Activity activity;
	PageScrollView list;
	NewsListAdapter adapter;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	@After
	public void tearDown() {
		// Work started by this test finishes before the shared statics below are cleared, so none
		// of it is left to run into the next test.
		TestHost.waitForBackgroundWork();
		if (controller != null)
			controller.destroy();
		StubServer.down = false;
		StubServer.stop();
		NewsListAdapter.currentAdvert = null;
		AdManager.pendingAds.clear();
		AdvertSDKManager.downloadReports.clear();
		BrowserPluginLoader.calls.clear();
	}

	private void start(int rows) {
		controller = TestHost.startMain();
		activity = controller.get();
		list = (PageScrollView) activity.findViewById(R.id.page_scroll_view);
		adapter = (NewsListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertTrue(TestHost.waitFor(() -> adapter.getCount() >= rows));
	}

	private String title(int position) {
		return ((NewsItem) adapter.getItem(position)).title;
	}

	private Intent tap(int position) {
		// List positions count the header views, so the offset turns an adapter position into a
		// list position; the shadow then returns the activity the click started, or null if none.
		list.performItemClick(null, list.getHeaderViewsCount() + position, 0);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Scrolls to the end of the list, which loads the next page. */
	private void scrollToEnd(int rows) {
		list.setSelection(list.getCount() - 1);
		assertTrue(TestHost.waitFor(() -> adapter.getCount() >= rows));
	}

	@Test
	public void firstPageWithAdsThenNextPageOnScroll() {
		start(11);
		// news 30..20 (PageSize 11), the sixth row replaced by the banner ad, the text ad in the header
		assertEquals(11, adapter.getCount());
		assertEquals("本市地铁新线今日开通运营", title(0));
		// Type 3 marks the banner ad that takes the sixth row, position 5, in place of a news
		// item.
		assertEquals(3, ((NewsItem) adapter.getItem(5)).type);
		assertEquals("夏季旅游特价", title(5));
		assertEquals("新能源汽车销量同比增长三成", title(10));
		View textAd = list.getHeaderView().adTextLayout;
		assertEquals(View.VISIBLE, textAd.getVisibility());
		assertEquals("新用户注册即送十元红包\n", TestHost.visibleTexts(textAd));

		// the first row as shown, with its picture from the server
		list.setSelection(list.getHeaderViewsCount());
		// Waits until the first news row is at the top and its picture view has switched to
		// CENTER_CROP, as it is once the server picture is in.
		assertTrue(TestHost.waitFor(() -> list.getFirstVisiblePosition() == list.getHeaderViewsCount()
				&& ((ImageView) list.getChildAt(0).findViewById(R.id.imageViewWY)).getScaleType() == ImageView.ScaleType.CENTER_CROP));
		assertTrue(TestHost.visibleTexts(list.getChildAt(0)).startsWith("本市地铁新线今日开通运营\n"));

		// a late picture goes to the row that now carries its address, not to the row it was asked for
		ViewHolder asked = (ViewHolder) list.getChildAt(0).getTag();
		ImageView shown = ((ViewHolder) list.getChildAt(1).getTag()).wyImage;
		shown.setTag("http://static.example/img/late.png");
		for (ImageCallback callback : new ImageCallback[] { new ThumbImageCallback(adapter), new AdImageCallback(adapter) }) {
			Drawable late = new ColorDrawable(Color.RED);
			callback.imageLoaded(late, "http://static.example/img/late.png", null);
			assertSame(late, shown.getDrawable());
			assertNotSame(late, asked.image.getDrawable());
			assertNotSame(late, asked.bannerImage.getDrawable());
		}

		// rows as shown: the banner row hides the news views of a recycled news row, and back
		View row = adapter.getView(0, null, list);
		assertTrue(TestHost.visibleTexts(row).startsWith("本市地铁新线今日开通运营\n"));
		adapter.getView(5, row, list);
		assertEquals(View.GONE, row.findViewById(R.id.wyNews).getVisibility());
		assertEquals("夏季旅游特价\n机票酒店一站预订\n", TestHost.visibleTexts(row));
		adapter.getView(1, row, list);
		assertEquals(View.GONE, row.findViewById(R.id.ad_banner_layout).getVisibility());
		assertTrue(TestHost.visibleTexts(row).startsWith("今年夏粮再获丰收\n"));
		// while the list scrolls, a recycled row's picture is tagged with its new item's address
		ReflectionHelpers.setField(adapter, "isScrolling", true);
		adapter.getView(0, row, list);
		ReflectionHelpers.setField(adapter, "isScrolling", false);
		assertEquals(((NewsItem) adapter.getItem(0)).image, row.findViewById(R.id.imageViewWY).getTag());

		// page 2 (news 19..9) follows page 1; its sixth row (position 11) is the first picture-text ad
		scrollToEnd(22);
		assertEquals("http://static.example/news/19.html", ((NewsItem) adapter.items.get(11)).link);
		assertEquals("http://static.example/news/18.html", ((NewsItem) adapter.getItem(12)).link);
		assertEquals(4, ((NewsItem) adapter.getItem(11)).type);
		assertEquals("极速浏览器", title(11));
	}

	@Test
	public void tapsOpenTheWebPageScreenOrTheHost() {
		start(11);
		// A plain news tap opens NewsDetailActivity with the article address and no
		// need_download_analytic extra; the ad tap at position 5 sets need_download_analytic and
		// need_loading and makes ad 102 the currentAdvert.
		Intent news = tap(0);
		assertEquals(NewsDetailActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("http://static.example/news/30.html", news.getStringExtra("url"));
		assertFalse(news.hasExtra("need_download_analytic"));

		Intent ad = tap(5);
		assertEquals(NewsDetailActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals("http://static.example/ad/102.html", ad.getStringExtra("url"));
		assertTrue(ad.getBooleanExtra("need_download_analytic", false));
		assertTrue(ad.getBooleanExtra("need_loading", false));
		assertEquals(102, NewsListAdapter.currentAdvert.id);

		// the header's text ad
		((ViewGroup) activity.findViewById(R.id.view_switcher)).getChildAt(0).performClick();
		Intent text = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://static.example/ad/101.html", text.getStringExtra("url"));
		assertTrue(text.getBooleanExtra("need_download_analytic", false));
		assertEquals(101, NewsListAdapter.currentAdvert.id);

		// the third ad (position 17, on page 2) has a market address: handed to the host
		scrollToEnd(22);
		BrowserPluginLoader.calls.clear();
		// Ads sit at positions 5, 11 and 17, one every six rows; the one at 17 has a market:
		// address, so no activity is started and the link goes to the host as a handleUriEx call.
		assertNull(tap(17));
		assertTrue(BrowserPluginLoader.calls.contains("handleUriEx market://details?id=com.example.recommended"));
	}

	@Test
	public void finishedDownloadOfARegisteredAdIsReported() {
		start(11);
		// Tapping the banner ad sets currentAdvert to ad 102, the ad registered below with the
		// download address.
		tap(5);
		String url = "http://static.example/apk/recommend.apk";
		AdManager.registerAd(activity, NewsListAdapter.currentAdvert, url);
		Intent state = new Intent("com.nd.android.pandahome2_APK_DOWNLOAD_STATE");
		state.putExtra("identification", url);
		state.putExtra("download_url", url);
		// The broadcast carries the registered address as both identification and download_url;
		// state 0 yields no report, and state 3 reports ad 102 once and removes it from
		// pendingAds.
		state.putExtra("state", 0);
		RuntimeEnvironment.getApplication().sendBroadcast(state);
		TestHost.waitFor(() -> true);
		assertTrue(AdvertSDKManager.downloadReports.isEmpty());

		state.putExtra("state", 3);
		RuntimeEnvironment.getApplication().sendBroadcast(state);
		TestHost.waitFor(() -> true);
		assertEquals(1, AdvertSDKManager.downloadReports.size());
		assertEquals(102, ((AdvertSDKManager.AdvertInfo) AdvertSDKManager.downloadReports.get(0)).id);
		assertTrue(AdManager.pendingAds.isEmpty());
	}

	@Test
	public void aFailedNextPageIsAskedAgainAndTheFirstPageIsCached() {
		File cache = new File(BrowserContent.newsCachePath);
		cache.delete();
		start(11);
		// The first page is written to the news cache as soon as it has loaded.
		assertTrue(cache.exists());

		// the next page fails: the footer's retry, once the server is back, loads page 2 (not page 1 again)
		StubServer.down = true;
		list.setSelection(list.getCount() - 1);
		View retry = activity.findViewById(R.id.market_refresh);
		assertTrue(TestHost.waitFor(() -> retry.isShown()));
		StubServer.down = false;
		retry.performClick();
		assertTrue(TestHost.waitFor(() -> adapter.getCount() >= 22));
		// News 19 at index 11 shows that the retry asked for page 2, not page 1 again.
		assertEquals("http://static.example/news/19.html", ((NewsItem) adapter.items.get(11)).link);

		// with the server down on the next start, the cached first page shows
		controller.destroy();
		StubServer.down = true;
		// With the server down at start-up, the first page comes from the cache written earlier in
		// this test.
		start(11);
		assertEquals("本市地铁新线今日开通运营", title(0));
	}
}
