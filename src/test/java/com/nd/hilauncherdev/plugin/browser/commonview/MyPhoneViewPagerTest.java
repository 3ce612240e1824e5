/*
 * Tests the tab pager that BrowserView builds for a config with two "sub.web" entries, which gives
 * three pages: the two campaign pages, then the main page. setUp must write the modified config to
 * BrowserContent.recommendDataPath before starting the activity, because the pages are built from
 * it at start-up. touch sends a synthetic down, optional move and up gesture and then draws frames
 * so the scroll has settled before any assertion. tapTab aims at the centre of one third of the
 * tab strip, and selectedTab reads the strip's private selectedIndex by reflection.
 */
package com.nd.hilauncherdev.plugin.browser.commonview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.TestHost;
import com.nd.hilauncherdev.plugin.browser.activity.MainActivity;
import com.nd.hilauncherdev.plugin.browser.data.BrowserContent;
import com.nd.hilauncherdev.plugin.browser.util.FileDownloader;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The tab pager (MyPhoneViewPager with MyPhoneViewPagerTab) as BrowserView builds it for a config with campaign tabs. */
@RunWith(RobolectricTestRunner.class)
public class MyPhoneViewPagerTest {

	final File config = new File(BrowserContent.recommendDataPath);
	ActivityController<MainActivity> controller;
	Activity activity;
	MyPhoneViewPager pager;
	MyPhoneViewPagerTab tabs;

	@Before
	public void setUp() throws Exception {
		TestHost.waitForBackgroundWork();
		// the start-up config with two "sub.web" tabs, where BrowserContent reads it
		String data = new String(RuntimeEnvironment.getApplication().getAssets().open("browser_recommend_data.txt").readAllBytes(), "UTF-8");
		// The replace inserts a "sub" object just before the "show_sohu" key of the bundled asset,
		// so it depends on that key appearing in the asset text.
		FileDownloader.writeFile(config.getPath(), data.replace("\"show_sohu\"", "\"sub\": {\"web\": ["
				+ "{\"title\": \"视频\", \"url\": \"http://static.example/pages/tab1.html\"},"
				+ "{\"title\": \"小说\", \"url\": \"http://static.example/pages/tab2.html\"}]}, \"show_sohu\""), false);
		controller = TestHost.startMain();
		activity = controller.get();
		pager = (MyPhoneViewPager) activity.findViewById(R.id.container_pager);
		tabs = (MyPhoneViewPagerTab) activity.findViewById(R.id.container_pagertab);
	}

	@After
	public void tearDown() {
		TestHost.waitForBackgroundWork();
		controller.destroy();
		config.delete();
	}

	private void touch(View view, int x0, int x1, int y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
		// When x0 equals x1 no moves are sent, so a tap is only down then up; otherwise four moves
		// each cover a quarter of the way, e.g. from 440 to 40 they land at 340, 240, 140 and 40.
		for (int i = 1; x0 != x1 && i <= 4; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x1, y, 0));
		// Frames are drawn on the pager after the gesture, so the scroll position read afterwards
		// is the final one and not a midpoint of an animation.
		TestHost.drawFrames(pager, 600);
	}

	private void tapTab(int i) {
		// Centre of tab i among three equal tabs: with a width of 600, tab 0 is at 100, tab 1 at
		// 300 and tab 2 at 500.
		int x = tabs.getWidth() * (2 * i + 1) / 6;
		touch(tabs, x, x, tabs.getHeight() / 2);
	}

	private int selectedTab() {
		return (Integer) ReflectionHelpers.getField(tabs, "selectedIndex");
	}

	@Test
	public void tapOnATabShowsItsPageAndSelectsIt() {
		// the two campaign pages, then the main page
		assertEquals(3, pager.getChildCount());
		assertEquals(0, pager.getScrollX());
		assertEquals(0, selectedTab());
		tapTab(2);
		// Page i sits at scrollX i times the pager width, so tab 2 scrolls to twice the width.
		assertEquals(2 * pager.getWidth(), pager.getScrollX());
		assertEquals(2, selectedTab());
		tapTab(0);
		assertEquals(0, pager.getScrollX());
		assertEquals(0, selectedTab());
		// a fling to the left turns one page, and the tab follows
		touch(pager, pager.getWidth() - 40, 40, pager.getHeight() / 2);
		assertEquals(pager.getWidth(), pager.getScrollX());
		assertEquals(1, selectedTab());
	}
}
