/*
 * Blank test in which trim drops every character up to U+0020, so " \t\n" counts as blank.
 */
package com.nd.hilauncherdev.plugin.browser.util;

public final class BlankChecker {

	/**
	 * True for null, empty or whitespace-only text.
	 */
	public static boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}
}
