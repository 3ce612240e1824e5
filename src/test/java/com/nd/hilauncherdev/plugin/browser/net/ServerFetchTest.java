/*
 * Tests the network layer against StubServer. PluginHttpRequest.post returns an ApiResult carrying
 * status, success, result code and the reply JSON; the fetchers read the start-up config, hot
 * words, news pages and search suggestions; DrawableLoader and FileDownloader load images and
 * files. StubServer's static switches (down, gzipFrom) and the hot word state
 * (HistoryGroup.allHistory, HistoryGroup.enabled, HotwordQueue, the hot word cache file) outlive a
 * test, so tearDown puts them all back.
 */
package com.nd.hilauncherdev.plugin.browser.net;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.nd.hilauncherdev.plugin.browser.TestHost;
import com.nd.hilauncherdev.plugin.browser.data.BrowserContent;
import com.nd.hilauncherdev.plugin.browser.docksearch.SearchHelper;
import com.nd.hilauncherdev.plugin.browser.docksearch.SearchItem;
import com.nd.hilauncherdev.plugin.browser.docksearch.data.HotwordQueue;
import com.nd.hilauncherdev.plugin.browser.download.DrawableLoader;
import com.nd.hilauncherdev.plugin.browser.model.HistoryGroup;
import com.nd.hilauncherdev.plugin.browser.model.NameValue;
import com.nd.hilauncherdev.plugin.browser.model.NewsItem;
import com.nd.hilauncherdev.plugin.browser.model.PagedList;
import com.nd.hilauncherdev.plugin.browser.news.NewsFetcher;
import com.nd.hilauncherdev.plugin.browser.util.FileDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.ex.ImageCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ServerFetchTest {

	private static final String HOTWORDS = "http://hotword.example/action.ashx/otheraction/9027";
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestHost.waitForBackgroundWork();
		StubServer.start();
		HistoryGroup.allHistory.clear();
	}

	@After
	public void tearDown() {
		StubServer.down = false;
		// Restores gzipFrom to 512, the value under which the first post in postReads... gets the
		// compressed reply it checks for.
		StubServer.gzipFrom = 512;
		StubServer.stop();
		HistoryGroup.allHistory.clear();
		HistoryGroup.enabled = true;
		HotwordQueue.reset();
		new File(BrowserContent.hotwordCachePath).delete();
	}

	private static ApiResult post(String url, String json) {
		// Posts with an empty header map, so every request differs only in its address and body.
		return new PluginHttpRequest(url).post(new HashMap(), json);
	}

	@Test
	public void postReadsPlainAndGzipRepliesAndAFailedCallStillGivesAResult() throws Exception {
		ApiResult gzip = post(HOTWORDS, "{}");
		// The compressed reply reports status 1 and the uncompressed one status 0; with gzipFrom
		// at Integer.MAX_VALUE the stub never compresses, and both decode to JSON of the same
		// length.
		assertEquals(1, gzip.getStatus());
		assertEquals(20, new JSONObject(gzip.getResponseJson()).getJSONArray("List").length());
		StubServer.gzipFrom = Integer.MAX_VALUE;
		ApiResult plain = post(HOTWORDS, "{}");
		assertTrue(plain.isSuccess() && plain.getStatus() == 0);
		assertEquals(gzip.getResponseJson().length(), plain.getResponseJson().length());
		// The result code comes from the body of the reply: this request and body produce 6001.
		assertEquals(6001, post("http://launcher.example/action.ashx/commonaction/6", "{\"\":3}").getResultCode());
		StubServer.down = true;
		ApiResult failed = post(HOTWORDS, "{}");
		// A failed connection still returns an ApiResult instead of throwing: isSuccess is false
		// and the JSON is null.
		assertFalse(failed.isSuccess());
		assertNull(failed.getResponseJson());
	}

	@Test
	public void fetchesConfigHotwordsNewsAndSuggestions() throws Exception {
		// Asking with version 1 returns the server config at version 3 with eight sites; asking
		// with 3 returns null.
		JSONObject config = new JSONObject(MiddleAdPageFetcher.fetchMiddleAdPage(context, 1));
		assertEquals(3, config.getLong("Version"));
		assertEquals(8, BrowserContent.parseSites(config.getString("Value")).size());
		assertNull(MiddleAdPageFetcher.fetchMiddleAdPage(context, 3));

		// updateHotwords fills the shared HistoryGroup.allHistory with the server's 20 hot words
		// in their order.
		BrowserContent.updateHotwords(context);
		assertEquals(20, HistoryGroup.allHistory.size());
		assertEquals("天气预报", ((NameValue) HistoryGroup.allHistory.get(0)).name);

		// -1 and -1 ask for the first page; the second call passes the first page's cursor and
		// position and gets a different page of 11.
		PagedList first = NewsFetcher.fetchNewsPage(context, -1, -1, false);
		PagedList second = NewsFetcher.fetchNewsPage(context, first.cursor, first.position, false);
		assertEquals(11, second.items.size());
		assertNotEquals(((NewsItem) first.items.get(0)).title, ((NewsItem) second.items.get(0)).title);

		assertEquals("weather", ((SearchItem) SearchHelper.searchSuggestions("we").get(1)).title);
	}

	@Test
	public void loadsImagesAndDownloadsFiles() throws Exception {
		// The ImageLoader singleton may already be initialised by an earlier test in the same
		// process; clearing its memory cache forces a real fetch from the stub server.
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		ImageLoader.getInstance().clearMemoryCache();
		assertEquals(96, DrawableLoader.loadDrawableSync("http://static.example/icons/site1.png").getIntrinsicWidth());
		// A missing image gives null rather than an exception.
		assertNull(DrawableLoader.loadDrawableSync("http://static.example/icons/none.png"));

		final String url = "http://static.example/img/news2.png";
		final Drawable[] loaded = new Drawable[1];
		// The async call returns null when the image is not in memory; the drawable arrives later
		// through the callback, which waitFor polls for.
		assertNull(DrawableLoader.loadDrawableAsync(url, new ImageCallback() {
			public void imageLoaded(Drawable drawable, String imageUrl, Map params) {
				loaded[0] = drawable;
			}
		}));
		TestHost.waitFor(() -> loaded[0] != null);
		assertEquals(150, loaded[0].getIntrinsicWidth());

		File apk = new File(context.getCacheDir(), "recommend.apk");
		FileDownloader.download("http://static.example/apk/recommend.apk", apk.getPath());
		assertEquals(633, apk.length());
		// A failed download leaves no file, removing the one the earlier successful download wrote
		// to the same path.
		FileDownloader.download("http://static.example/apk/none.apk", apk.getPath());
		assertFalse(apk.exists());
	}
}
