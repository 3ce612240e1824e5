/*
 * Robolectric tests that start MainActivity against StubServer and drive the paged news list
 * through its empty-view panels (error, loading) and its footer. setUp starts the server before
 * any test calls start(), which pulls the ListView and unwraps its HeaderViewListAdapter to reach
 * the BaseListAdapter. StubServer.down is the failure switch, and newsRequests counts requests
 * ending in "/otheraction/9026" to tell whether a next page was asked for. Both setUp and tearDown
 * wait for background work before deleting cache files, so a load still running from an earlier
 * step cannot write them back.
 */
package com.nd.hilauncherdev.plugin.browser.commonview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.TestHost;
import com.nd.hilauncherdev.plugin.browser.activity.MainActivity;
import com.nd.hilauncherdev.plugin.browser.data.BrowserContent;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

/** The paged list adapter (news.NewsListAdapter on BaseListAdapter) as the main page builds it: its panels and footer. */
@RunWith(RobolectricTestRunner.class)
public class BaseListAdapterTest {

	ActivityController<MainActivity> controller;
	ListView list;
	BaseListAdapter adapter;

	@Before
	public void setUp() throws Exception {
		// Waiting first keeps a previous test's background write from re-creating the news cache
		// after it is deleted here.
		TestHost.waitForBackgroundWork();
		new File(BrowserContent.newsCachePath).delete();
		StubServer.start();
	}

	@After
	public void tearDown() {
		TestHost.waitForBackgroundWork();
		if (controller != null)
			controller.destroy();
		// The server config is deleted as well, so the next test fetches it again instead of
		// reading this test's copy.
		new File(BrowserContent.recommendDataPath).delete(); // the config fetched from the server
		new File(BrowserContent.newsCachePath).delete();
		StubServer.down = false;
		StubServer.stop();
	}

	private void start() {
		controller = TestHost.startMain();
		list = (ListView) controller.get().findViewById(R.id.page_scroll_view);
		// The list holds headers or footers, so getAdapter returns the HeaderViewListAdapter
		// wrapper; the cast reaches the adapter underneath.
		adapter = (BaseListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static long newsRequests() {
		// Works on a copy of the recorded requests, so requests the server records while the count
		// runs do not disturb the stream.
		return new ArrayList<String>(StubServer.requests).stream().filter(r -> r.endsWith("/otheraction/9026")).count();
	}

	@Test
	public void errorPanelRetryShowsLoadingThenAPageAndTheNextPageNearTheEnd() {
		StubServer.down = true;
		start();
		View panels = list.getEmptyView();
		View error = panels.findViewById(R.id.neterror_layout);
		View loading = panels.findViewById(R.id.loading_layout);
		// With the server down, the first page fails and the error panel must appear before its
		// buttons are exercised.
		assertTrue(TestHost.waitFor(() -> error.isShown()));
		panels.findViewById(R.id.framework_viewfactory_err_btn).performClick();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(controller.get()).getNextStartedActivity().getAction());

		StubServer.down = false;
		panels.findViewById(R.id.framework_viewfactory_refresh_btn).performClick();
		assertTrue(loading.isShown());
		assertFalse(error.isShown());
		// 11 rows is one full first page; waitFor polls because the fetch completes off the main
		// thread.
		assertTrue(TestHost.waitFor(() -> adapter.getCount() == 11));
		assertFalse(panels.isShown());
		// Baseline request count: after 300 ms of idle main-looper time it must be unchanged,
		// proving paging is driven by scroll position and not by a timer.
		long asked = newsRequests();
		// far from the end no next page is asked for
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertEquals(asked, newsRequests());
		list.setSelection(list.getCount() - 1); // to the end
		// At least 22 rows means a second page of 11 was appended after selecting the last row.
		assertTrue(TestHost.waitFor(() -> adapter.getCount() >= 22));
		assertTrue(newsRequests() > asked);
	}

	@Test
	public void nextPageFailingShowsRetryInTheFooterThatLoadsItAgain() {
		start();
		assertTrue(TestHost.waitFor(() -> adapter.getCount() == 11));
		View retry = adapter.footer.view.findViewById(R.id.market_refresh);
		StubServer.down = true;
		list.setSelection(list.getCount() - 1); // to the end
		assertTrue(TestHost.waitFor(() -> retry.isShown()));
		// The failed page adds no rows, and the empty view stays hidden because the list already
		// has rows.
		assertEquals(11, adapter.getCount());
		assertFalse(list.getEmptyView().isShown());

		StubServer.down = false;
		retry.performClick();
		// The click swaps the retry button for the wait spinner at once, before the new request
		// returns.
		assertFalse(retry.isShown());
		assertTrue(adapter.footer.view.findViewById(R.id.market_wait).isShown());
		assertTrue(TestHost.waitFor(() -> adapter.getCount() >= 22));
	}
}
