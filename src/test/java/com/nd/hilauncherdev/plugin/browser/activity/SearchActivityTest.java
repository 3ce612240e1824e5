/*
 * Tests the search screen that opens from the main page's search bar. setUp starts StubServer and
 * the main screen, waits until start-up's background work has loaded the hot words, and empties
 * the search history. It then taps the search bar, builds SearchActivity from the intent that tap
 * started and makes the window visible. The helpers read the laid-out rows of whichever list is
 * showing, skip the marker rows, find a visible marker, and check the browser intent each search
 * starts. type() only sets the text, and suggestions come back through AsyncTask, so tests wait
 * with TestHost.waitFor or flushSuggestions before they read rows. tearDown resets the static
 * StubServer.down flag, the history and the hot word queue.
 */
package com.nd.hilauncherdev.plugin.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.TestHost;
import com.nd.hilauncherdev.plugin.browser.docksearch.data.HotwordQueue;
import com.nd.hilauncherdev.plugin.browser.docksearch.data.SearchHistory;
import com.nd.hilauncherdev.plugin.browser.model.HistoryGroup;
import com.nd.hilauncherdev.plugin.browser.model.NameValue;
import com.nd.hilauncherdev.plugin.browser.util.DisplayUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import server.StubServer;

/** The search screen (issue 8, SCOPE job 16), opened from the main page's search bar. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	private ActivityController<MainActivity> main;
	/**
	 * Built in setUp from the intent the main screen started.
	 */
	private SearchActivity search;
	/**
	 * The search window's decor view; every row and button lookup starts from here.
	 */
	private View root;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		TestHost.installBrowser("com.example.browser", "Example Browser");
		main = TestHost.startMain();
		// The network's hot words (start-up's last step) are in, and the hot word queue is reset after them.
		assertTrue(TestHost.waitForBackgroundWork());
		assertTrue(HistoryGroup.allHistory.size() > 18);
		// The history is first given the main activity as context, and only then does the static
		// clearAll empty it, so each test starts with no history.
		SearchHistory.getInstance(main.get());
		SearchHistory.clearAll();
		TestHost.find(main.get().getWindow().getDecorView(), R.id.main_top_search).performClick();
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		root = search.getWindow().getDecorView();
		// The window manager shows the window (Robolectric leaves windows GONE).
		ReflectionHelpers.callInstanceMethod(root.getParent(), "dispatchAppVisibility", ClassParameter.from(boolean.class, true));
		// Runs what was posted once the window became visible, so the rows are laid out before the
		// first read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown() {
		TestHost.waitForBackgroundWork();
		// suggestionsDropStaleAndFailedAnswers leaves the server down, so the flag is put back for
		// the next test.
		StubServer.down = false;
		SearchHistory.clearAll();
		HotwordQueue.reset();
		main.destroy();
		StubServer.stop();
	}

	private List<View> rows() {
		// Pending list updates are laid out first, otherwise the child views could still show the
		// previous content.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) root.findViewById(R.id.listView);
		// When R.id.listView is not in the window, the suggestion list guessingWordView is read
		// instead.
		if (list == null)
			list = (ListView) root.findViewById(R.id.guessingWordView);
		List<View> rows = new ArrayList<View>();
		// Only child views that are laid out are read, so this returns the rows on screen and not
		// the whole adapter.
		for (int i = 0; i < list.getChildCount(); i++)
			rows.add(list.getChildAt(i));
		return rows;
	}

	/** The titles of the word rows, marker rows left out. */
	private List<String> titles() {
		List<String> titles = new ArrayList<String>();
		for (View row : rows())
			if (row.findViewById(R.id.main_layout).getVisibility() == View.VISIBLE)
				titles.add(((TextView) row.findViewById(R.id.dock_browser_item_title)).getText().toString());
		return titles;
	}

	private View marker(int id) {
		for (View row : rows())
			if (row.findViewById(id).getVisibility() == View.VISIBLE)
				return row.findViewById(id);
		return null;
	}

	/** The address the browser was started with. */
	private String browserUrl() {
		Intent intent = shadowOf(search).getNextStartedActivity();
		// The class name comes from TestHost.installBrowser, which names the activity
		// <package>.BrowserActivity.
		assertEquals("com.example.browser.BrowserActivity", intent.getComponent().getClassName());
		return intent.getDataString();
	}

	private void type(String text) {
		// setText fires the input's text watchers, which start the suggestion lookups.
		search.searchInput.setText(text);
	}

	private void press(int keyCode) {
		// Both key-down and key-up are sent, because a key is handled as a full press; idling
		// afterwards lets the screen's response run.
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the suggestion tasks started so far have run and posted their result. */
	private void flushSuggestions() {
		final AtomicBoolean done = new AtomicBoolean();
		// SERIAL_EXECUTOR runs tasks one at a time in order, so this marker runs only after every
		// suggestion task queued before it.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
		TestHost.waitFor(done::get);
		// After the tasks themselves end, their results are still posted to the main looper, so it
		// is idled once more.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void hotWordsSuggestionsAndKeywordSearch() {
		List<String> words = titles();
		// The hot word view shows six words, each one a name from HistoryGroup.allHistory.
		assertEquals(6, words.size());
		List<String> known = new ArrayList<String>();
		for (Object value : HistoryGroup.allHistory)
			known.add(((NameValue) value).name);
		assertTrue(words + " in " + known, known.containsAll(words));
		marker(R.id.refurbish_hotword_layout).performClick();
		assertEquals(6, titles().size());
		// The refresh marker swaps in a different set of six.
		assertNotEquals(words, titles());

		type("we");
		assertTrue(TestHost.waitFor(() -> titles().contains("weather")));
		// The first row repeats the typed text, and the four suggestions from StubServer follow
		// it.
		assertEquals(List.of("we", "weather", "weather today", "wechat", "web browser"), titles());
		// Plain words set the button to its search label; an address gets a different label.
		assertEquals("搜索", search.searchButtonText.getText().toString());
		// The arrow on row 2, "weather today", copies the word into the input without searching.
		rows().get(2).findViewById(R.id.dock_browser_item_arrow_icon).performClick();
		assertEquals("weather today", search.searchInput.getText().toString());
		TestHost.find(root, R.id.searchBtn).performClick();
		// The search address carries the word with spaces encoded as "+".
		assertEquals("http://m.baidu.com/s?from=BAIDU_SEARCH_FROM_ID&word=weather+today", browserUrl());

		press(KeyEvent.KEYCODE_BACK);
		assertFalse(search.isFinishing());
		// While the input holds text, back clears it instead of closing the screen.
		assertEquals("", search.searchInput.getText().toString());
		TestHost.find(root, R.id.search_dock_browser_history).performClick();
		// The history now shows the word that was just searched.
		assertEquals(List.of("weather today"), titles());
		assertTrue(marker(R.id.clean_history_layout) != null);
		type("we");
		assertTrue(TestHost.waitFor(() -> titles().contains("wechat")));
		// Tapping a suggestion row searches that word at once.
		rows().get(titles().indexOf("wechat")).performClick();
		assertEquals("http://m.baidu.com/s?from=BAIDU_SEARCH_FROM_ID&word=wechat", browserUrl());
		press(KeyEvent.KEYCODE_BACK);
		// The newest search comes first.
		assertEquals(List.of("wechat", "weather today"), titles());
		press(KeyEvent.KEYCODE_BACK);
		// Once the input is empty, back closes the screen.
		assertTrue(search.isFinishing());
	}

	@Test
	public void addressesClipboardEmptySearchAndClearHistory() {
		type("example.com");
		// Text that looks like an address switches the button to the address label.
		assertEquals("进入", search.searchButtonText.getText().toString());
		TestHost.find(root, R.id.searchBtn).performClick();
		assertEquals("http://example.com", browserUrl());
		type("https://m.example.org/a?b=1");
		TestHost.find(root, R.id.searchBtn).performClick();
		// An address that already has a scheme is opened exactly as typed.
		assertEquals("https://m.example.org/a?b=1", browserUrl());
		type("iphone 6.0 price");
		// A dot inside text that also has spaces still counts as a keyword.
		assertEquals("搜索", search.searchButtonText.getText().toString());
		TestHost.find(root, R.id.searchBtn).performClick();
		assertEquals("http://m.baidu.com/s?from=BAIDU_SEARCH_FROM_ID&word=iphone+6.0+price", browserUrl());

		TestHost.find(root, R.id.btnCloseSearchList).performClick();
		// The close button empties the input and brings back the hot words.
		assertEquals("", search.searchInput.getText().toString());
		String word = titles().get(0);
		rows().get(0).performClick();
		String url = browserUrl();
		// A hot word opens its own http address instead of a search.
		assertTrue(url, url.startsWith("http://"));
		TestHost.find(root, R.id.searchBtn).performClick();
		// An empty search opens the bare search address with no query.
		assertEquals("http://m.baidu.com/s", browserUrl());

		((ClipboardManager) search.getSystemService(Context.CLIPBOARD_SERVICE)).setText("copied text");
		TestHost.find(root, R.id.search_dock_browser_history).performClick();
		// When the history opens, the clipboard text appears as its first row.
		assertEquals("copied text", titles().get(0));
		View wordRow = rows().get(titles().indexOf(word));
		// The hot word's history row shows the address it opened as its summary.
		assertEquals(url, ((TextView) wordRow.findViewById(R.id.dock_browser_item_summary)).getText().toString());
		rows().get(0).performClick();
		assertEquals("http://m.baidu.com/s?from=BAIDU_SEARCH_FROM_ID&word=copied+text", browserUrl());
		marker(R.id.clean_history_layout).performClick();
		// Clearing the history removes every stored word, but the clipboard row stays.
		assertEquals(List.of("copied text"), titles());
	}

	@Test
	public void suggestionsDropStaleAndFailedAnswers() {
		type("we");
		// Typing again at once makes the "we" answer stale.
		type("天气");
		assertTrue(TestHost.waitFor(() -> titles().contains("天气预报")));
		// Waiting for every earlier task shows that the late "we" answer did not replace the rows.
		flushSuggestions();
		assertEquals(List.of("天气", "天气", "天气预报", "天气预报15天"), titles());
		type("weather t");
		assertTrue(TestHost.waitFor(() -> titles().contains("weather today")));
		assertEquals(List.of("weather t", "weather today"), titles());
		type("c++");
		assertTrue(TestHost.waitFor(() -> titles().contains("c++ primer")));
		// The "+" signs go through to the lookup and come back unchanged.
		assertEquals(List.of("c++", "c++ primer"), titles());
		InputMethodManager imm = (InputMethodManager) search.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is shown only after a delay, so 500 ms are idled first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(shadowOf(imm).isSoftInputVisible());
		View list = root.findViewById(R.id.guessingWordView);
		// A touch near the bottom of the suggestion list hides the keyboard.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, list.getHeight() - 5, 0));
		assertFalse(shadowOf(imm).isSoftInputVisible());
		StubServer.down = true;
		type("天气预");
		flushSuggestions();
		// A failed lookup leaves the list empty, the echo row included.
		assertEquals(List.of(), titles());
	}

	@Test
	public void keyboardAccessoryBar() {
		InputMethodManager imm = (InputMethodManager) search.getSystemService(Context.INPUT_METHOD_SERVICE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(shadowOf(imm).isSoftInputVisible());
		View bar = TestHost.find(root, R.id.search_action_bar_layout);
		// With the display at full height the keyboard is treated as closed, so the bar stays
		// invisible.
		assertEquals(View.INVISIBLE, bar.getVisibility());
		// The keyboard takes the lower 200 px of the window's visible frame.
		int screen = DisplayUtils.getLongSide(search);
		shadowOf(search.getWindowManager().getDefaultDisplay()).setHeight(screen - 200);
		// The activity measures the keyboard when a global layout happens, so one is dispatched
		// after the height changes.
		root.getViewTreeObserver().dispatchOnGlobalLayout();
		assertEquals(View.VISIBLE, bar.getVisibility());
		// The bar covers the 200 px keyboard plus 50 dp.
		assertEquals(200 + DisplayUtils.dipToPx(search, 50), bar.getLayoutParams().height);

		type("news");
		search.searchInput.setSelection(2);
		TextView key = (TextView) TestHost.find(root, R.id.search_action_bar2);
		key.performClick();
		// The key's text is added at the end of the input even though the cursor stands at 2.
		assertEquals("news" + key.getText(), search.searchInput.getText().toString());
		TestHost.find(root, R.id.select_move_forward).performClick();
		// Forward moves the cursor one place, from 2 to 3.
		assertEquals(3, search.searchInput.getSelectionStart());
		search.searchInput.setSelection(0);
		TestHost.find(root, R.id.select_move_back).performClick();
		// Back at position 0 stays at 0.
		assertEquals(0, search.searchInput.getSelectionStart());
		search.searchInput.setSelection(search.searchInput.length());
		TestHost.find(root, R.id.select_move_forward).performClick();
		// Forward at the end stays at the end.
		assertEquals(search.searchInput.length(), search.searchInput.getSelectionStart());

		// Enter only hides the keyboard (SearchEditorActionListener); it does not search.
		press(KeyEvent.KEYCODE_ENTER);
		assertFalse(shadowOf(imm).isSoftInputVisible());
		// No activity is started, which shows no search was made.
		assertNull(shadowOf(search).getNextStartedActivity());
		shadowOf(search.getWindowManager().getDefaultDisplay()).setHeight(screen);
		root.getViewTreeObserver().dispatchOnGlobalLayout();
		// Restoring the full height counts as the keyboard closing, so the bar hides again.
		assertEquals(View.INVISIBLE, bar.getVisibility());
	}
}
