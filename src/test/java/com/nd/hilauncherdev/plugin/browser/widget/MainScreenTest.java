/*
 * Starts MainActivity the way TestHost.startMain does and checks the whole main screen: loading
 * and refreshing the config, hot words, the browser strip that slides with the news list, campaign
 * tabs, the news panel and what destroy releases. setUp waits for earlier background work, starts
 * StubServer and runs clean(), which wipes the saved config, the hot-word cache, the shared
 * history, the "91browser" preferences and the calls recorded by CvAnalysis and
 * BrowserPluginLoader; tearDown repeats it after destroying the activity and resetting
 * StubServer.down. destroy() waits for start-up's background work first, because a task that ended
 * after the activity was gone could write files or statics the next start reads.
 */
package com.nd.hilauncherdev.plugin.browser.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.nd.hilauncherdev.analysis.cvanalysis.CvAnalysis;
import com.nd.hilauncherdev.app.activity.BrowserPluginLoader;
import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.TestHost;
import com.nd.hilauncherdev.plugin.browser.activity.MainActivity;
import com.nd.hilauncherdev.plugin.browser.advert.BrowserPrefs;
import com.nd.hilauncherdev.plugin.browser.browserapp.BrowserSlidingView;
import com.nd.hilauncherdev.plugin.browser.data.BrowserContent;
import com.nd.hilauncherdev.plugin.browser.model.HistoryGroup;
import com.nd.hilauncherdev.plugin.browser.model.NameValue;
import com.nd.hilauncherdev.plugin.browser.util.FileDownloader;
import com.nd.hilauncherdev.plugin.browser.v4.PanelState;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

/** The main screen (SCOPE jobs 1-5, 12, 14, 15), started as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set to null by destroy(), so tearDown does not destroy an activity a second time.
	 */
	ActivityController<MainActivity> controller;
	BrowserView view;

	@Before
	public void setUp() throws Exception {
		TestHost.waitForBackgroundWork();
		StubServer.start();
		clean();
	}

	@After
	public void tearDown() {
		TestHost.waitForBackgroundWork();
		if (controller != null)
			controller.destroy();
		// Reset before stopping, since some tests turn the server's failure mode on and it is
		// static.
		StubServer.down = false;
		StubServer.stop();
		clean();
	}

	private void clean() {
		new File(BrowserContent.recommendDataPath).delete();
		new File(BrowserContent.hotwordCachePath).delete();
		HistoryGroup.allHistory.clear();
		app.getSharedPreferences("91browser", 0).edit().clear().commit();
		CvAnalysis.events.clear();
		BrowserPluginLoader.calls.clear();
	}

	private void start() {
		controller = TestHost.startMain();
		// The BrowserView is looked up again on every start; a test that restarts must use the new
		// one.
		view = (BrowserView) controller.get().findViewById(R.id.browser_view);
	}

	/** Closes the screen once its start-up work in the background (config, hot words, service binding) is done. */
	private void destroy() {
		assertTrue(TestHost.waitForBackgroundWork());
		controller.destroy();
		controller = null;
	}

	/** Saves the asset's config, its ending replaced, where start-up reads it. */
	private void saveConfig(String ending) throws Exception {
		// The asset must end with exactly "\"show_sohu\": false}"; otherwise replace changes
		// nothing and the asset is saved as it is. The ending given has to restore the closing
		// brace itself, for example "\"show_sohu\": true}".
		String asset = new String(app.getAssets().open("browser_recommend_data.txt").readAllBytes(), "UTF-8");
		FileDownloader.writeFile(BrowserContent.recommendDataPath, asset.replace("\"show_sohu\": false}", ending), false);
	}

	@Test
	public void startsFromTheAssetAndUsesTheRefreshedConfigOnTheNextStart() {
		start();
		// the asset: its hot words in the header, its four sites, the news list, no tabs
		// (the sites come once their icons are checked in the background)
		assertTrue(TestHost.waitFor(() -> TestHost.visibleTexts(view).startsWith("搜索或输入网址\n天气\n新闻\n新闻\n视频\n购物\n小说\n最近访问\n")));
		assertTrue(CvAnalysis.events.contains("submitPageStartEvent 95010001"));
		assertTrue(BrowserPluginLoader.calls.contains("submitEvent 73001822 netease"));

		// the host's seven words join the config's four after 1 s; the header shows two every 4 s
		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
		// 4 words from the config plus 7 from the host make 11; the last one, at index 10, carries
		// the baidu address.
		assertEquals(11, view.searchBean.children.size());
		assertEquals("http://www.baidu.com", ((NameValue) view.searchBean.children.get(10)).value);
		assertTrue(TestHost.visibleTexts(view).contains("浏览器热词1\n浏览器热词2\n"));
		// one with an address the plug-in can't open is left out
		view.setHotWord(Arrays.asList(new NameValue("name_应用", "detailUrl_#Intent;action=x;end")));
		assertEquals(11, view.searchBean.children.size());

		// the config server's version 3 (two tabs, eight sites) is saved with the plug-in's version and md5
		assertTrue(TestHost.waitFor(() -> String.valueOf(FileDownloader.readFile(BrowserContent.recommendDataPath)).contains("tab1.html")));
		assertEquals(3, BrowserPrefs.getConfigDataVersion(app));
		assertEquals(2, BrowserPrefs.getPluginVersion(app));
		assertEquals("5d41402abc4b2a76b9719d911017c592", app.getSharedPreferences("91browser", 0).getString("browser_plugin_md5", null));
		destroy();
		// The second start reads the saved version-3 config: the campaign page is on and eight
		// sites are loaded.
		start();
		assertTrue(view.hasCompaignPage);
		assertEquals(8, view.recommendSiteBeans.size());
	}

	@Test
	public void theBrowserStripHidesAndShowsByItsIndicatorAndTheListScroll() {
		start();
		View strip = view.findViewById(R.id.browser_app_layout);
		View list = view.findViewById(R.id.page_scroll_view);
		// The strip slides by its height less 25 dp; for example, at density 1 a strip 120 px high
		// slides 95 px, leaving 25 px of it showing.
		int range = strip.getHeight() - Math.round(25 * app.getResources().getDisplayMetrics().density);
		// the list shows (and is laid out) once its news are in; its first layout has asked to show the strip
		assertTrue(TestHost.waitFor(() -> list.isShown() && ((HeaderViewListAdapter) ((ListView) list).getAdapter()).getWrappedAdapter().getCount() > 0));
		// The list's first layout has already asked for the strip to show; that request is let run
		// before the indicator is tapped.
		letScrollCheckRun(list);
		view.findViewById(R.id.browser_layout_indicator).performClick();
		// One second covers the 400 ms slide.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(range, strip.getTranslationY(), 1);
		view.findViewById(R.id.browser_layout_indicator).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(0, strip.getTranslationY(), 1);

		// an upward swipe on the news list hides it; coming back to the top of the list shows it
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 300, 0));
		letScrollCheckRun(list);
		assertEquals(range, strip.getTranslationY(), 1);
		((PageScrollView) list).setSelection(3);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		((PageScrollView) list).setSelection(0);
		letScrollCheckRun(list);
		assertEquals(0, strip.getTranslationY(), 1);
	}

	/**
	 * Lets the list's pending hide or show check act, then the 400 ms slide run. The check compares the
	 * wall clock with the time of the header's next word rotation (SearchLayout.lastRotateTime) and, within
	 * 600 ms of it, asks again 50 ms later; so it is run in 50 ms steps while real time passes, not in one
	 * jump of the looper's clock that leaves the wall clock where it was.
	 */
	private static void letScrollCheckRun(View list) {
		// The list's private handler holds the pending check; it is read by reflection because the
		// list does not expose it.
		Handler checks = ReflectionHelpers.getField(list, "handler");
		assertTrue(TestHost.waitFor(() -> {
			// Each round moves the looper on by 50 ms while waitFor lets real time pass, until no
			// check is left queued.
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			return !(Boolean) ReflectionHelpers.callInstanceMethod(checks, "hasMessagesOrCallbacks");
		}));
		// Then the slide the last check started runs to its end.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	@Test
	public void campaignTabsFromASavedConfigAndDestroyReleasingEverything() throws Exception {
		// The "sub.web" entry gives two campaign tabs; the main page is added after them.
		saveConfig("\"sub\": {\"web\": [{\"title\": \"视频\", \"url\": \"http://static.example/pages/tab1.html\"},"
				+ " {\"title\": \"小说\", \"url\": \"http://static.example/pages/tab2.html\"}]}, \"show_sohu\": false}");
		TestHost.installBrowser("com.example.browser", "Example Browser");
		start();
		View strip = view.myPhoneViewPagerTab;
		List tabs = ReflectionHelpers.getField(strip, "tabs");
		assertEquals("视频 小说 主页", ReflectionHelpers.getField(tabs.get(0), "title") + " " + ReflectionHelpers.getField(tabs.get(1), "title") + " " + ReflectionHelpers.getField(tabs.get(2), "title"));
		// The first campaign tab, not the main page, is selected at start.
		assertEquals(0, (int) ReflectionHelpers.getField(strip, "selectedIndex"));
		SubPageView second = (SubPageView) view.viewList.get(1);
		// The second tab's page is loaded at start, before it is ever selected.
		assertEquals("http://static.example/pages/tab2.html", shadowOf(second.webView).getLastLoadedUrl());
		assertTrue(view.viewList.get(2) == view.mainPageView);
		// a tap on the main tab turns the pager to it
		float x = strip.getWidth() * 5 / 6f, y = strip.getHeight() / 2f;
		strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		assertEquals(2, (int) ReflectionHelpers.getField(view.myPhoneViewPager, "currentPage"));

		// destroy: receivers, the download service and the shared state released, the tabs stopped
		assertTrue(TestHost.waitFor(() -> !HistoryGroup.enabled && BrowserSlidingView.selectedInfo != null));
		destroy();
		assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
		assertTrue(HistoryGroup.allHistory.isEmpty() && BrowserSlidingView.appItems.isEmpty());
		assertNull(BrowserSlidingView.selectedInfo);
		// Destroy stops each tab's web view by loading about:blank.
		assertEquals("about:blank", shadowOf(second.webView).getLastLoadedUrl());
		assertTrue(HistoryGroup.enabled);
		assertTrue(CvAnalysis.events.contains("submitPageEndEvent 95010001"));
	}

	@Test
	public void networkHotWordsReplaceTheListAndTheCacheServesWhenTheServerFails() {
		start();
		// the config's 4 words kept, the server's 20 replace the rest, cached
		assertTrue(TestHost.waitFor(() -> HistoryGroup.allHistory.size() == 24));
		assertTrue(FileDownloader.readFile(BrowserContent.hotwordCachePath).contains("招聘信息"));
		destroy();
		// With the server failing, the words of the cache written above still fill the list beyond
		// 20.
		StubServer.down = true;
		start();
		assertTrue(TestHost.waitFor(() -> HistoryGroup.allHistory.size() > 20));
	}

	/** A finger moving on the screen from one height of the view to another. */
	private static void drag(Activity activity, View view, float fromY, float toY) {
		int[] at = new int[2];
		// Positions are taken in window coordinates, so fromY and toY are measured from the view's
		// top edge.
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, at[1] + fromY, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, at[1] + toY, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, at[1] + toY, 0));
		// Runs what the gesture posted, such as the panel's settling, before the caller checks the
		// state.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void theNewsPanelOpensByDragAndClosesOnBackTheHostIntentAndATap() throws Exception {
		// Turns the news panel on in the saved config before the start.
		saveConfig("\"show_sohu\": true}");
		start();
		// the sites are in (their icons are checked in the background): the panel's height follows theirs
		assertTrue(TestHost.waitForBackgroundWork());
		Activity activity = controller.get();
		MainPageView page = view.mainPageView;
		View panel = page.slidingPanel;
		assertTrue(TestHost.visibleTexts(panel).contains("News SDK stand-in (half screen)"));
		assertTrue(BrowserPluginLoader.calls.contains("submitEvent 73001822 sohu"));

		// The drag starts 10 px above the panel's bottom and goes 200 px up, enough to expand it.
		int bottom = panel.getHeight() - 10;
		drag(activity, panel, bottom, bottom - 200);
		assertEquals(PanelState.EXPANDED, page.slidingPanel.getPanelState());
		assertTrue(page.newsFragment.fullScreen && !page.browserCollapsed);
		assertTrue(BrowserPluginLoader.calls.contains("submitEvent 73001822 sohuqp"));
		// Back on an expanded panel only collapses it; the activity keeps running, as isFinishing
		// shows.
		activity.onBackPressed();
		assertEquals(PanelState.COLLAPSED, page.slidingPanel.getPanelState());
		assertFalse(page.newsFragment.fullScreen || !page.browserCollapsed);
		assertFalse(activity.isFinishing());

		drag(activity, panel, bottom, bottom - 200);
		// A pullState of false leaves the panel expanded, true collapses it.
		view.onNewPluginIntent(null, new Intent("com.sohu.newsclient.lite.pullState").putExtra("pullState", false));
		assertEquals(PanelState.EXPANDED, page.slidingPanel.getPanelState());
		view.onNewPluginIntent(null, new Intent("com.sohu.newsclient.lite.pullState").putExtra("pullState", true));
		assertEquals(PanelState.COLLAPSED, page.slidingPanel.getPanelState());

		// anchored by the host, a tap on the main area above the panel collapses it
		view.setPanelState(PanelState.ANCHORED);
		// A tap without movement 5 px below the panel view's top.
		drag(activity, panel, 5, 5);
		assertEquals(PanelState.COLLAPSED, page.slidingPanel.getPanelState());
		// With the panel collapsed, back finishes the activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
