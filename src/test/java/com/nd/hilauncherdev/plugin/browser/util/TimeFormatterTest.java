/*
 * Checks TimeFormatter.formatTimeAgo on "yyyy-MM-dd HH:mm:ss" times a given span before now,
 * including future and unparseable input.
 */
package com.nd.hilauncherdev.plugin.browser.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeFormatterTest {

	/**
	 * A negative span gives a moment in the future; the string has second precision, so a few
	 * milliseconds of test run time do not change the result.
	 */
	private static String ago(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - millis));
	}

	@Test
	public void newsDatesReadAsTimeAgo() {
		// 10 s ago gives "刚刚" (just now); 5 min 5 s gives 5 minutes; 150 min gives 2 hours,
		// counted down to whole hours.
		assertEquals("刚刚", TimeFormatter.formatTimeAgo(ago(10_000)));
		assertEquals("5分钟前", TimeFormatter.formatTimeAgo(ago(5 * 60_000 + 5_000)));
		assertEquals("2小时前", TimeFormatter.formatTimeAgo(ago(150 * 60_000)));
		assertEquals("3天前", TimeFormatter.formatTimeAgo(ago(3 * 86_400_000L + 60_000)));
		// A time one hour in the future and a string that does not parse both give an empty
		// string.
		assertEquals("", TimeFormatter.formatTimeAgo(ago(-3_600_000)));
		assertEquals("", TimeFormatter.formatTimeAgo("yesterday"));
	}
}
