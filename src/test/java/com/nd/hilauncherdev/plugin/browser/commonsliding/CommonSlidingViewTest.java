/*
 * Tests the paged grid that the main screen builds for the browser strip. setUp installs six
 * browsers, which with the recommended app make seven entries, starts the main screen, and takes
 * the grid from shared_container along with its dot bar. swipe() feeds the grid a drag made of
 * timed touch events and then draws frames until the scroll settles. The tests check the page
 * split, the dots, item clicks, page turns that stop at both ends, and how pages are placed again
 * after a width change.
 */
package com.nd.hilauncherdev.plugin.browser.commonsliding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.TestHost;
import com.nd.hilauncherdev.plugin.browser.activity.MainActivity;
import com.nd.hilauncherdev.plugin.browser.commonsliding.paging.PagingState;
import com.nd.hilauncherdev.plugin.browser.data.BrowserContent;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The browser strip's paged grid (browserapp.BrowserSlidingView on CommonSlidingView) as the main screen builds it. */
@RunWith(RobolectricTestRunner.class)
public class CommonSlidingViewTest {

	ActivityController<MainActivity> controller;
	Activity activity;
	CommonSlidingView grid;
	CommonLightbar dots;

	@Before
	public void setUp() {
		// Earlier background work ends before the saved file at BrowserContent.recommendDataPath
		// is removed and the browsers are installed.
		TestHost.waitForBackgroundWork();
		new File(BrowserContent.recommendDataPath).delete();
		// six browsers and the host's recommended app: 7 entries
		for (int i = 1; i <= 6; i++)
			TestHost.installBrowser("com.example.browser" + i, "Browser " + i);
		controller = TestHost.startMain();
		activity = controller.get();
		// The grid is the first child of shared_container.
		grid = (CommonSlidingView) ((ViewGroup) activity.findViewById(R.id.shared_container)).getChildAt(0);
		dots = (CommonLightbar) activity.findViewById(R.id.shared_lightbar);
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); // the dots are counted 100 ms after a layout
	}

	@After
	public void tearDown() {
		TestHost.waitForBackgroundWork();
		controller.destroy();
	}

	private void swipe(int dx) {
		long t = SystemClock.uptimeMillis();
		// The drag starts 40 px from the edge it moves away from, so a 200 px drag stays inside
		// the grid.
		int x = dx < 0 ? grid.getWidth() - 40 : 40;
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
		// Four moves of dx/4 at 10 ms steps; for dx = -200 the x positions run x-50, x-100, x-150,
		// x-200, and the finger lifts at 50 ms.
		for (int i = 1; i <= 4; i++)
			grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4, 100, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, 100, 0));
		// 800 ms of frames let the scroll animation reach its page.
		TestHost.drawFrames(grid, 800);
	}

	@Test
	public void pagesOfFourRowsOneColumnWithDotsAndClickToListener() {
		// The first PagingState holds all seven items, not only those of its own page.
		List items = ((PagingState) grid.getPages().get(0)).getItems();
		assertEquals(7, items.size());
		// With four items per page, seven items give two pages of 4 and 3, each a child of the
		// grid.
		assertEquals(2, grid.getChildCount());
		ViewGroup first = (ViewGroup) grid.getChildAt(0);
		ViewGroup second = (ViewGroup) grid.getChildAt(1);
		assertEquals(4, first.getChildCount());
		assertEquals(3, second.getChildCount());
		// The first and fourth cells share a left edge, so the page has a single column.
		assertEquals(first.getChildAt(0).getLeft(), first.getChildAt(3).getLeft());
		// The second page starts with item 4, counting from 0.
		assertSame(items.get(4), second.getChildAt(0).getTag());
		assertEquals(View.VISIBLE, dots.getVisibility());
		assertEquals(2, dots.getChildCount());
		assertEquals(0, dots.selectedIndex);

		final View[] clicked = new View[1];
		grid.setItemClickListener(v -> clicked[0] = v);
		second.getChildAt(2).performClick();
		assertSame(second.getChildAt(2), clicked[0]);
		// The listener gets the tapped cell, whose tag is item 6, the last one.
		assertSame(items.get(6), clicked[0].getTag());
	}

	@Test
	public void swipeTurnsOnePageWithItsDotAndStopsAtTheEnds() {
		swipe(-200);
		assertEquals(1, grid.currentIndex);
		assertEquals(1, dots.selectedIndex);
		// Each page is one grid width, so page 1 sits at scrollX equal to the width.
		assertEquals(grid.getWidth(), grid.getScrollX());
		// the strip does not loop: past the last page it springs back
		swipe(-200);
		assertEquals(1, grid.currentIndex);
		// Swiping past the last page springs back to it.
		assertEquals(grid.getWidth(), grid.getScrollX());
		swipe(200);
		assertEquals(0, dots.selectedIndex);
		assertEquals(0, grid.getScrollX());
		swipe(200);
		assertEquals(0, grid.currentIndex);
		// Swiping before the first page springs back to 0.
		assertEquals(0, grid.getScrollX());
	}

	@Test
	public void aNewWidthPlacesThePagesAgain() {
		// The grid is made two thirds as wide; for example, 480 px becomes 320.
		int width = grid.getWidth() * 2 / 3;
		grid.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
		grid.layout(grid.getLeft(), grid.getTop(), grid.getLeft() + width, grid.getBottom());
		// After the layout the second page starts at the new width and is that wide.
		assertEquals(width, grid.getChildAt(1).getLeft());
		assertEquals(width, grid.getChildAt(1).getWidth());
	}
}
