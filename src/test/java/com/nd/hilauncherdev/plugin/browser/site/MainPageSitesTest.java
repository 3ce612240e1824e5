/*
 * Drives MainActivity under Robolectric and checks the main page's recommended-site grid, its ad
 * banner and the recent-visit rows, with StubServer answering and without it. Before each start
 * the saved recommend data and the image loader's caches are cleared, so sites and icons come from
 * the server or the built-in set and not from an earlier test. tearDown first waits for background
 * work, then destroys the activity and stops the server, so no late task of one test writes files
 * or statics the next one reads. start (re)creates the activity and looks the grid up again; site
 * renders one cell as text; opened takes the next started activity; reports are read from
 * CvAnalysis.events.
 */
package com.nd.hilauncherdev.plugin.browser.site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hilauncherdev.analysis.cvanalysis.CvAnalysis;
import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.TestHost;
import com.nd.hilauncherdev.plugin.browser.activity.MainActivity;
import com.nd.hilauncherdev.plugin.browser.data.BrowserContent;
import com.nd.hilauncherdev.plugin.browser.util.FileDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.StubServer;

/** The main page's recommended sites, banner and recent visits (SCOPE jobs 9, 13), from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainPageSitesTest {

	/**
	 * The current activity, null until the first start; start and tearDown both destroy it, so at
	 * most one MainActivity is alive at a time.
	 */
	ActivityController<MainActivity> controller;
	View screen;
	BrowserRecommendSiteGridView grid;

	@Before
	public void setUp() {
		// Waiting first keeps a task left over from the previous test from writing the recommend
		// file again after it is deleted here.
		TestHost.waitForBackgroundWork();
		new File(BrowserContent.recommendDataPath).delete();
		clearImageCache();
		TestHost.installBrowser("com.example.one", "Browser One");
	}

	/** Icons are fetched from the server again. */
	static void clearImageCache() {
		// Before the first activity start the loader has no configuration and holds nothing, so
		// clearing is skipped rather than called on an uninitialised loader.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiskCache();
		}
	}

	@After
	public void tearDown() {
		TestHost.waitForBackgroundWork();
		if (controller != null)
			controller.pause().stop().destroy();
		StubServer.stop();
		CvAnalysis.events.clear();
		new File(BrowserContent.recommendDataPath).delete();
		new File(BrowserContent.newsCachePath).delete();
	}

	void start() {
		// The old activity is destroyed before a new one is built, so two main screens never share
		// the statics at once.
		if (controller != null)
			controller.pause().stop().destroy();
		controller = TestHost.startMain();
		screen = controller.get().getWindow().getDecorView();
		// The grid belongs to the new window, so it must be looked up again after every start; the
		// old reference would point at a destroyed view.
		grid = (BrowserRecommendSiteGridView) screen.findViewById(R.id.recommend_grid_view);
	}

	String site(View row) {
		// For example "新闻+icon " when the icon's drawable is set and "新闻 " while it is still
		// loading; the trailing space lets several cells be joined and compared as one string.
		return ((TextView) row.findViewById(R.id.name)).getText() + (((ImageView) row.findViewById(R.id.icon)).getDrawable() != null ? "+icon " : " ");
	}

	Intent opened() {
		// Each call removes the intent it returns, so successive calls give the started activities
		// in order, and null once none are left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void theConfigSitesShowWithTheirIconsAndATapOpensAndReportsIt() throws Exception {
		StubServer.start();
		start();
		// Icons arrive in the background, so the test waits until there are four cells and the
		// fourth one has its drawable.
		assertTrue(TestHost.waitFor(() -> grid.getChildCount() == 4 && site(grid.getChildAt(3)).endsWith("+icon ")));
		String shown = "";
		for (int i = 0; i < 4; i++)
			shown += site(grid.getChildAt(i));
		assertEquals("新闻+icon 视频+icon 购物+icon 小说+icon ", shown);
		// Proves the icons were fetched from the server and not taken from the built-in set.
		assertTrue(StubServer.requests.contains("GET static.example/icons/site4.png"));
		// Position 1 is the second site, whose address is site2.html.
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		assertEquals("http://static.example/pages/site2.html", opened().getDataString());
		// The fields follow CvAnalysis.submitClickEvent's recording order: page key, event type,
		// from, subFrom, area.
		assertTrue(CvAnalysis.events.contains("submitClickEvent 95010001 95010303 202 12 4"));

		// sites handed over again replace the grid (an empty list gives the built-in four)
		RecommendSiteLayout layout = (RecommendSiteLayout) ((View) grid.getParent()).getParent();
		// An empty list with a null second argument falls back to the built-in sites, as the first
		// cell then shows.
		layout.updateSites(new ArrayList(), null);
		// A single child shows the grid was replaced, not added next to the old one.
		assertEquals(1, layout.getChildCount());
		assertTrue(TestHost.waitFor(() -> layout.gridView.getChildCount() == 4 && site(layout.gridView.getChildAt(0)).startsWith("苏宁易购")));
	}

	@Test
	public void withTheServerDownTheBuiltInFourShowAndTheBannerHides() {
		// a news page cached by an earlier start keeps the list, and so its header, showing
		FileDownloader.writeFile(BrowserContent.newsCachePath, "{\"News\":[{\"Title\":\"Cached\"}]}", false);
		start();
		// With the server never started every fetch fails, so the grid falls back to the built-in
		// four, of which 苏宁易购 is the first.
		assertTrue(TestHost.waitFor(() -> grid.getChildCount() == 4 && site(grid.getChildAt(0)).startsWith("苏宁易购")));
		String shown = "";
		for (int i = 0; i < 4; i++)
			shown += site(grid.getChildAt(i));
		assertEquals("苏宁易购+icon 爱淘宝+icon 唯品会+icon 58同城+icon ", shown);
		// Without a banner from the server the banner area is hidden; it is waited for because the
		// failure arrives in the background.
		assertTrue(TestHost.waitFor(() -> screen.findViewById(R.id.banner_layout).getVisibility() == View.GONE));
	}

	@Test
	public void bannersTakeTurnsAndOpenAndRecentVisitsListOpenAndClear() throws Exception {
		StubServer.start();
		String visits = "";
		// Visits Site 1 to Site 5 get lastVisitTime 1 to 5, and the extra entry below revisits
		// site2.html with the newest time, 9.
		for (int i = 1; i <= 5; i++)
			visits += ",{\"title\":\"Site " + i + "\",\"url\":\"http://static.example/pages/site" + i + ".html\",\"lastVisitTime\":" + i + ",\"resId\":" + i + "}";
		visits += ",{\"title\":\"Site 2 again\",\"url\":\"http://static.example/pages/site2.html\",\"lastVisitTime\":9,\"resId\":2}";
		// Saved in the "91browser" preferences under recent_visit_site before the start, where the
		// main page reads its recent visits.
		RuntimeEnvironment.getApplication().getSharedPreferences("91browser", 0).edit()
				.putString("recent_visit_site", "[" + visits.substring(1) + "]").commit();
		start();
		final ImageView banner = (ImageView) screen.findViewById(R.id.navigation_view_ad_banner);
		assertTrue(TestHost.waitFor(() -> banner.getDrawable() != null));
		banner.performClick();
		assertEquals("http://static.example/pages/banner1.html", opened().getDataString());
		assertTrue(CvAnalysis.events.contains("submitClickEvent 95010001 95010501 301 1 4"));

		ViewGroup rows = (ViewGroup) screen.findViewById(R.id.recent_layout_id);
		String listed = "";
		for (int id : new int[] { R.id.recent_text_1, R.id.recent_text_2, R.id.recent_text_3, R.id.recent_text_4 })
			listed += ((TextView) rows.findViewById(id)).getText() + ", ";
		// The four rows take the newest visits in descending lastVisitTime: 9, 5, 4, 3; the
		// entries with times 2 and 1 do not fit.
		assertEquals("Site 2 again, Site 5, Site 4, Site 3, ", listed);
		// The second row is Site 5, so its page and a click report with 5 in the from field are
		// expected.
		rows.findViewById(R.id.recent_text_2).performClick();
		assertEquals("http://static.example/pages/site5.html", opened().getDataString());
		assertTrue(CvAnalysis.events.contains("submitClickEvent 95010001 95010401 5 12 4"));
		((android.widget.GridView) screen.findViewById(R.id.recent_visit_grid)).performItemClick(null, 0, 0);
		assertEquals("http://static.example/pages/site2.html", opened().getDataString());
		screen.findViewById(R.id.recent_visit_clear).performClick();
		// After clearing, the rows hide and the empty notice shows; the second start below checks
		// that this stays so.
		assertEquals(View.GONE, rows.getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.recent_visit_empty).getVisibility());

		// the config server's eight sites are saved in the background before the next start reads them
		assertTrue(TestHost.waitForBackgroundWork());
		start();
		assertTrue(TestHost.waitFor(() -> grid.getChildCount() == 8));
		// The new activity has its own banner view, so the reference from the first start cannot
		// be reused.
		final ImageView next = (ImageView) screen.findViewById(R.id.navigation_view_ad_banner);
		assertTrue(TestHost.waitFor(() -> next.getDrawable() != null));
		next.performClick();
		// The second start shows the next banner, so banners take turns across starts.
		assertEquals("http://static.example/pages/banner2.html", opened().getDataString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.recent_visit_empty).getVisibility());
	}

	/** The launcher keeps the plug-in loaded: each start must settle, with server icons fetched anew. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void startsOneAfterAnotherWithServerIconsSettleAndShowTheirSites() throws Exception {
		StubServer.start();
		// Each pass saves a config with n sites; the sizes shrink and then grow again to check
		// that a new start does not keep the previous grid.
		for (final int n : new int[] { 8, 6, 4, 8 }) {
			String sites = "";
			for (int i = 1; i <= n; i++)
				sites += ",{\"id\": " + i + ", \"title\": \"Site " + i + "\", \"icon\": \"http://static.example/icons/site" + (9 - i)
						+ ".png\", \"url\": \"http://static.example/pages/site" + i + ".html\"}";
			FileDownloader.writeFile(BrowserContent.recommendDataPath, "{\"main\": {\"site\": [" + sites.substring(1) + "]}, \"show_sohu\": false}", false);
			clearImageCache();
			if (controller != null)
				controller.pause().stop().destroy();
			// a layout pass that keeps asking for the next one is an endless loop on a device
			final int[] layouts = new int[1];
			controller = Robolectric.buildActivity(MainActivity.class).create();
			screen = controller.get().getWindow().getDecorView();
			// Every global layout adds one; a hundredth layout makes the assertion inside the
			// listener fail with the site count in its message.
			screen.getViewTreeObserver().addOnGlobalLayoutListener(() -> assertTrue(n + " sites: still laying out", ++layouts[0] < 100));
			// The listener is added after create and before start, so it sees the very first
			// layout pass.
			controller.start().postCreate(null).resume().visible();
			// the main page is built by a message after the start, as in TestHost.startMain
			assertTrue(TestHost.waitFor(() -> screen.findViewById(R.id.recommend_grid_view) != null));
			grid = (BrowserRecommendSiteGridView) screen.findViewById(R.id.recommend_grid_view);
			// With 6 sites 4 cells are expected (n == 6 gives 4), with 8 or 4 exactly n; Site 1
			// must come first with its icon.
			assertTrue(TestHost.waitFor(() -> grid.getChildCount() == (n == 6 ? 4 : n) && site(grid.getChildAt(0)).equals("Site 1+icon ")));
			// Background work settles before the next pass rewrites the config file and clears the
			// caches.
			assertTrue(TestHost.waitForBackgroundWork());
		}
	}
}
