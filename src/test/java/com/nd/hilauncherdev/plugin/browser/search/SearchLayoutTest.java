/*
 * Tests the search box (SearchLayout) in the news list header: its two text switchers rotate
 * through the hot words two at a time, and taps lead to the browser, SearchActivity or a fixed
 * page. setUp installs a browser package before starting MainActivity, so a tap on a word has an
 * installed browser to open. find walks the view tree depth first and returns the first view of
 * the given class, or null.
 */
package com.nd.hilauncherdev.plugin.browser.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.TestHost;
import com.nd.hilauncherdev.plugin.browser.activity.MainActivity;
import com.nd.hilauncherdev.plugin.browser.activity.SearchActivity;
import com.nd.hilauncherdev.plugin.browser.model.NameValue;
import com.nd.hilauncherdev.plugin.browser.widget.ListHeaderView;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

/** The home search box in the news-list header (SCOPE job 6). */
@RunWith(RobolectricTestRunner.class)
public class SearchLayoutTest {

	private ActivityController<MainActivity> main;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		TestHost.installBrowser("com.example.browser", "Example Browser");
		main = TestHost.startMain();
	}

	@After
	public void tearDown() {
		TestHost.waitForBackgroundWork();
		main.destroy();
		StubServer.stop();
	}

	private static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		// The ViewGroup check in the loop condition makes a leaf view fall through to null without
		// casting.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	private Intent started() {
		return shadowOf(main.get()).getNextStartedActivity();
	}

	@Test
	public void rotatingWordsAndTaps() {
		View root = main.get().getWindow().getDecorView();
		// the box is in the news list's header: the list shows (and lays out its header) once its news are in
		assertTrue(TestHost.waitFor(() -> find(root, SearchLayout.class) != null));
		SearchLayout box = find(root, SearchLayout.class);
		// The list is the box's own, not a copy, so cutting it below changes what the box rotates
		// through.
		List words = box.searchData.children;
		// Each switcher's word is its tag (Robolectric's ViewAnimator shadow keeps its own displayed index).
		assertEquals(words.subList(0, 2), List.of(box.textSwitcher1.getTag(), box.textSwitcher2.getTag()));
		// Four seconds of main-looper time move the switchers on by one step of two words, from
		// words 0 and 1 to words 2 and 3.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(words.subList(2, 4), List.of(box.textSwitcher1.getTag(), box.textSwitcher2.getTag()));
		// A list that shrinks to the next index starts over at its first word.
		words.subList(4, words.size()).clear();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(words.subList(0, 2), List.of(box.textSwitcher1.getTag(), box.textSwitcher2.getTag()));

		// Tapping the second switcher opens the installed browser's BrowserActivity with word 1's
		// value as the intent data.
		box.textSwitcher2.performClick();
		Intent intent = started();
		assertEquals("com.example.browser.BrowserActivity", intent.getComponent().getClassName());
		assertEquals(((NameValue) words.get(1)).value, intent.getDataString());
		box.findViewById(R.id.search_layout_top).performClick();
		assertEquals(SearchActivity.class.getName(), started().getComponent().getClassName());
		find(root, ListHeaderView.class).spacerView.performClick();
		assertEquals("http://m.baidu.com/", started().getDataString());
	}
}
