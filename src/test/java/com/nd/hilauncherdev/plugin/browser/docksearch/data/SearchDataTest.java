/*
 * Tests the search helpers: SearchTextFilter.accept, which tells web addresses from search words;
 * SearchHistory, which keeps its entries in SharedPreferences; and HotwordQueue, which pages hot
 * words from HistoryGroup.allHistory. HotwordQueue is a singleton, so tearDown clears the shared
 * list and calls reset, and a test that changes the list resets before calling getInstance again.
 */
package com.nd.hilauncherdev.plugin.browser.docksearch.data;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.TestHost;
import com.nd.hilauncherdev.plugin.browser.docksearch.SearchItem;
import com.nd.hilauncherdev.plugin.browser.model.HistoryGroup;
import com.nd.hilauncherdev.plugin.browser.model.NameValue;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SearchDataTest {

	/** No start-up work of an earlier test still rebuilds the hot word list or resets the queue. */
	@Before
	public void setUp() {
		TestHost.waitForBackgroundWork();
	}

	@After
	public void tearDown() {
		HistoryGroup.allHistory.clear();
		HotwordQueue.reset();
	}

	@Test
	public void addressesAreToldFromWords() {
		// Host names with non-ASCII labels count as addresses; text without a dot or with a space
		// does not, and null is rejected rather than thrown on.
		for (String address : new String[] { "http://m.baidu.com", "www.baidu", "news.sina.com.cn/china", "百度.中国", "中文.com" })
			assertTrue(address, SearchTextFilter.accept(address));
		for (String word : new String[] { "天气", "hello world", null })
			assertFalse(word, SearchTextFilter.accept(word));
	}

	@Test
	public void historyKeepsTheTenNewestUnderTheirOwnKeys() {
		Context context = RuntimeEnvironment.getApplication();
		SearchHistory history = SearchHistory.getInstance(context);
		SearchHistory.clearAll();
		// The private static preferences are seeded directly: each key is a search word,
		// optionally ending in "@@" and a click id, and its long value orders the entries, larger
		// first.
		SharedPreferences prefs = ReflectionHelpers.getStaticField(SearchHistory.class, "mHistoryPrefs");
		for (int i = 1; i <= 10; i++)
			prefs.edit().putLong("w" + i, i).commit();
		prefs.edit().putLong("w10@@5", 20).putLong("w11@@3", 11).commit();
		// Twelve entries are stored; getHistory keeps the ten largest values (20, 11, 10 down to
		// 3) and removes w1 and w2 from the preferences, newest first. "w10@@5" gives title w10
		// with click id 5, and plain "w10" gives click id -1, so the same word is kept twice under
		// separate keys.
		List<SearchItem> items = history.getHistory(context);
		assertEquals("w10 5", items.get(0).title + " " + items.get(0).clickId);
		assertEquals("w10 -1", items.get(2).title + " " + items.get(2).clickId);
		assertEquals(10, prefs.getAll().size());
		assertEquals(20L, prefs.getLong("w10@@5", 0));
		assertEquals(11L, prefs.getLong("w11@@3", 0));
		assertEquals(10L, prefs.getLong("w10", 0));
		SearchHistory.clearAll();
	}

	@Test
	public void hotwordsArePagedSixAtATimeRoundTheList() {
		Context context = RuntimeEnvironment.getApplication();
		String refresh = " " + context.getString(R.string.dockbrowser_search_hotword_and_history_refurbish_hotword);
		tearDown();
		for (int i = 0; i < 8; i++)
			HistoryGroup.allHistory.add(new NameValue("w" + i, "http://m.baidu.com/s?word=w" + i));
		HotwordQueue queue = HotwordQueue.getInstance(context);
		// Eight words are paged six at a time, wrapping round: w0 to w5, then w6, w7, w0 to w3.
		// Every page ends with the refresh entry, whose title is the string resource.
		assertEquals("w0 w1 w2 w3 w4 w5" + refresh, titles(queue));
		assertEquals("w6 w7 w0 w1 w2 w3" + refresh, titles(queue));
		// Only w0, w1 and w2 remain; after reset the first page is discarded, and the next page
		// again starts at w0 because three words are fewer than six.
		HistoryGroup.allHistory.subList(3, 8).clear();
		HotwordQueue.reset();
		queue = HotwordQueue.getInstance(context);
		titles(queue);
		assertEquals("w0 w1 w2" + refresh, titles(queue));
		HistoryGroup.allHistory.clear();
		HotwordQueue.reset();
		// An empty word list gives no items, not even the refresh entry.
		assertEquals("", titles(HotwordQueue.getInstance(context)));
	}

	/**
	 * Joins the titles with single spaces, which is why the expected strings put a space before
	 * the refresh title.
	 */
	private static String titles(HotwordQueue queue) {
		StringBuilder b = new StringBuilder();
		for (SearchItem item : queue.getHotwords(RuntimeEnvironment.getApplication()))
			b.append(b.length() == 0 ? "" : " ").append(item.title);
		return b.toString();
	}
}
