/*
 * Drives the news page screen the way a user reaches it. Each test calls open(), which starts
 * StubServer and the main screen through TestHost, taps a row of the news list and builds
 * NewsDetailActivity from the intent that tap started. The test then works the page through the
 * WebView's shadow: it pushes history entries, fires page-load callbacks and calls the download
 * listener. Bar buttons are pressed through click(), which idles the main looper after each press.
 * tearDown waits for background work before it stops the server and empties the static advert
 * state the tests share.
 */
package com.nd.hilauncherdev.plugin.browser.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.TestHost;
import com.nd.hilauncherdev.plugin.browser.advert.AdManager;
import com.nd.hilauncherdev.plugin.browser.download.DownloadManager;
import com.nd.hilauncherdev.plugin.browser.news.NewsListAdapter;
import com.solvelia.ad.AdvertSDKManager;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import server.StubServer;

/** The web page screen (SCOPE job 17), opened from the main screen's news list as a user opens it. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

	/**
	 * Set only by open(); tearDown destroys it unconditionally, so every test must call open()
	 * first.
	 */
	ActivityController<MainActivity> main;
	/**
	 * The NewsDetailActivity built in open(); click() looks its buttons up here.
	 */
	Activity page;

	@After
	public void tearDown() {
		// Background work finishes first, so no task is still reaching the server or the advert
		// lists when they are torn down.
		TestHost.waitForBackgroundWork();
		StubServer.stop();
		// These fields are static and outlive a test, so each one is reset for the next test.
		NewsListAdapter.currentAdvert = null;
		AdManager.pendingAds.clear();
		AdvertSDKManager.downloadReports.clear();
		main.destroy();
	}

	/** Starts the main screen, taps a row of its news list and opens the web page screen it asks for. */
	private WebView open(int row) throws Exception {
		StubServer.start();
		TestHost.installBrowser("com.example.browser", "Example Browser");
		main = TestHost.startMain();
		ListView list = (ListView) main.get().findViewById(R.id.page_scroll_view);
		// The list wraps its adapter to carry header views, so the news count is read from the
		// wrapped adapter; open(5) waits until at least 6 items have arrived from StubServer.
		assertTrue(TestHost.waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > row));
		// Positions count the header views first, so the header count is added to make row 0 the
		// first news item.
		list.performItemClick(null, list.getHeaderViewsCount() + row, 0);
		// The main screen's started intent carries the page to open; setup() runs the activity
		// through create, start and resume.
		page = Robolectric.buildActivity(NewsDetailActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
		// The WebView is taken as the first child of webview_layout.
		return (WebView) ((ViewGroup) page.findViewById(R.id.webview_layout)).getChildAt(0);
	}

	private void click(int id) {
		page.findViewById(id).performClick();
		// Work posted by the click runs before the caller asserts.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void showsTheNewsPageWithItsBarAndClosesWhenThereIsNoPageToGoBackTo() throws Exception {
		WebView web = open(0);
		ShadowWebView shadow = shadowOf(web);
		String url = "http://static.example/news/30.html", link = "http://static.example/news/29.html";
		// Row 0 of the list opens news page 30.
		assertEquals(url, shadow.getLastLoadedUrl());
		// A news page shows no loading layout, unlike the ad page in the second test.
		assertFalse(page.findViewById(R.id.wait_layout).isShown());

		// a link in the page; back; home (the first address, loaded to its end: forward possible); forward
		View forward = page.findViewById(R.id.launcher_navigation_pandahome_browser_advance_image);
		// Right after the first load there is no entry to go forward to.
		assertFalse(forward.isEnabled());
		// The shadow records no history of its own, so both entries are pushed by hand and the
		// link becomes the current entry.
		shadow.pushEntryToHistory(url);
		web.loadUrl(link);
		shadow.pushEntryToHistory(link);
		click(R.id.launcher_navigation_pandahome_browser_retreat);
		// Without the finished-load callbacks the screen would not see the back navigation
		// complete.
		shadow.performSuccessfulPageLoadClientCallbacks();
		click(R.id.launcher_navigation_pandahome_browser_home);
		assertEquals(url, shadow.getLastLoadedUrl());
		// Home reloads the first address, and once that load has ended the progress bar is hidden.
		assertFalse(page.findViewById(R.id.launcher_navigation_pandahome_browser_web_progressbar).isShown());
		assertTrue(forward.isEnabled());
		click(R.id.launcher_navigation_pandahome_browser_advance);
		// Forward goes through WebView.goForward exactly once.
		assertEquals(1, shadow.getGoForwardInvocations());

		click(R.id.launcher_navigation_pandahome_browser_open_browser);
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The browser intent names the installed browser's package and carries the link, which is
		// the page reached by going forward.
		assertEquals("com.example.browser " + link, view.getComponent().getPackageName() + " " + view.getDataString());

		// back to the first entry, then once more: closed
		click(R.id.launcher_navigation_pandahome_browser_retreat);
		// The first back still has a history entry to return to.
		assertFalse(page.isFinishing());
		click(R.id.launcher_navigation_pandahome_browser_retreat);
		// With nothing left to go back to, back closes the screen.
		assertTrue(page.isFinishing());

		Intent empty = new Intent(page, NewsDetailActivity.class).putExtra("url", "");
		// An empty "url" extra makes the screen finish during setup.
		assertTrue(Robolectric.buildActivity(NewsDetailActivity.class, empty).setup().get().isFinishing());
	}

	@Test
	public void anAdPageHandsItsDownloadToTheDownloadServiceAndReportsItWhenDone() throws Exception {
		WebView web = open(5);
		ShadowWebView shadow = shadowOf(web);
		assertEquals("http://static.example/ad/102.html", shadow.getLastLoadedUrl());
		View loading = page.findViewById(R.id.wait_layout);
		// An ad page shows the loading layout until the WebViewClient reports the page finished.
		assertTrue(loading.isShown());
		shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
		assertFalse(loading.isShown());

		// the download reaches the service stand-in; its end is reported for the registered ad
		shadow.getDownloadListener().onDownloadStart("http://static.example/apk/recommend.apk", "", null, "application/vnd.android.package-archive", 633);
		File file = new File(DownloadManager.wifiDownloadDir, "recommend.apk");
		// Both conditions are needed: the file must be complete and the ad SDK must have recorded
		// the download's end.
		assertTrue(TestHost.waitFor(() -> file.length() == 633 && !AdvertSDKManager.downloadReports.isEmpty()));
		// The report belongs to ad 102, the same id as the page address.
		assertEquals(102, ((AdvertSDKManager.AdvertInfo) AdvertSDKManager.downloadReports.get(0)).id);
		file.delete();
	}
}
