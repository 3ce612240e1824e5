/*
 * Tests BrowserContent's config handling: loadRecommendData returns the config text, copying the
 * bundled asset to recommendDataPath when no saved file is there and reading a saved file first
 * when one exists. The parse methods then pull the search group, sites, banners, web links and the
 * sohu flag out of that text, and the hot words end up in the static HistoryGroup.allHistory.
 * tearDown clears that list and deletes the saved config, because both outlive a single test.
 */
package com.nd.hilauncherdev.plugin.browser.data;

import static org.junit.Assert.*;

import com.nd.hilauncherdev.plugin.browser.TestHost;
import com.nd.hilauncherdev.plugin.browser.model.BookmarkItem;
import com.nd.hilauncherdev.plugin.browser.model.BrowserTab;
import com.nd.hilauncherdev.plugin.browser.model.HistoryGroup;
import com.nd.hilauncherdev.plugin.browser.model.NameValue;
import com.nd.hilauncherdev.plugin.browser.model.StyledLabel;
import com.nd.hilauncherdev.plugin.browser.util.FileDownloader;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrowserContentTest {

	/** No start-up work of an earlier test still writes the config or the hot word list. */
	@Before
	public void setUp() {
		TestHost.waitForBackgroundWork();
	}

	@After
	public void tearDown() {
		HistoryGroup.allHistory.clear();
		new File(BrowserContent.recommendDataPath).delete();
	}

	@Test
	public void theBundledConfigIsCopiedAndParsedIntoWhatTheReadersUse() {
		// Calling tearDown first removes any saved config, so loadRecommendData has to fall back
		// to the bundled asset and write it out.
		tearDown();
		String data = BrowserContent.loadRecommendData(RuntimeEnvironment.getApplication());
		assertTrue(new File(BrowserContent.recommendDataPath).isFile());
		HistoryGroup search = BrowserContent.parseSearchConfig(data);
		// Several fields are joined with spaces so a single assertion checks them all.
		assertEquals("http://static.example/icons/search_logo.png http://m.baidu.com/ 101", search.groupName + " " + search.groupIcon + " " + search.groupId);
		// Index 3 of the shared list is a hot word parsed from the search section, with name,
		// order and count.
		NameValue word = (NameValue) HistoryGroup.allHistory.get(3);
		assertEquals("电影 14 1", word.name + " " + word.order + " " + word.count);
		BrowserTab site = (BrowserTab) BrowserContent.parseSites(data).get(0);
		assertEquals("新闻 http://static.example/icons/site1.png http://static.example/pages/site1.html 201",
				site.title + " " + site.favicon + " " + site.url + " " + site.tabId);
		BookmarkItem banner = (BookmarkItem) BrowserContent.parseBanners(data).get(0);
		// In this data the banner's title field holds the image address and the url field holds
		// the page address.
		assertEquals("http://static.example/img/banner1.png http://static.example/pages/banner1.html 301", banner.title + " " + banner.url + " " + banner.sortIndex);
		assertFalse(BrowserContent.shouldShowSohu(data));
	}

	@Test
	public void aSavedConfigIsReadBeforeTheAssetAndItsCampaignLinksBecomeLabels() {
		// The saved config has one hot word without a url and one without a title; neither becomes
		// a child. It has no "show_sohu" key, and shouldShowSohu then returns true.
		FileDownloader.writeFile(BrowserContent.recommendDataPath, "{\"main\":{\"search\":{\"hotword\":[{\"title\":\"a\"},{\"url\":\"http://b\"}]},"
				+ "\"site\":[{\"AdSourceID\":5,\"CallBack\":1}]},\"sub\":{\"web\":[{\"title\":\"视频\",\"url\":\"http://static.example/pages/tab1.html\"}]}}", false);
		String data = BrowserContent.loadRecommendData(RuntimeEnvironment.getApplication());
		assertEquals(0, BrowserContent.parseSearchConfig(data).children.size());
		BrowserTab site = (BrowserTab) BrowserContent.parseSites(data).get(0);
		assertEquals("5 1", site.adSourceId + " " + site.callBack);
		StyledLabel tab = (StyledLabel) BrowserContent.parseWebLinks(data).get(0);
		assertEquals("视频 http://static.example/pages/tab1.html", tab.label + " " + tab.hint);
		assertTrue(BrowserContent.shouldShowSohu(data));
	}

	@Test
	public void aConfigWithoutItsListsGivesNoneOfThem() {
		// With no "search" object the result is null, but a search object with no hot word list
		// gives a group with zero children.
		assertNull(BrowserContent.parseSearchConfig("{\"main\":{}}"));
		assertEquals(0, BrowserContent.parseSearchConfig("{\"main\":{\"search\":{\"id\":3}}}").children.size());
		assertEquals(0, BrowserContent.parseSites("{\"main\":{}}").size());
		assertEquals(0, BrowserContent.parseWebLinks("{\"sub\":{}}").size());
	}
}
