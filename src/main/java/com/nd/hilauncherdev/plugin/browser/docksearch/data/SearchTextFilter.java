/*
 * Decides whether typed text is an address: accept tries the ASCII pattern first, then isDomain
 * for names like 百度.com that it misses.
 */
package com.nd.hilauncherdev.plugin.browser.docksearch.data;

import java.util.regex.Pattern;

/**
 * Tells typed addresses from search words, the way SearchHelper.doSearch opens them.
 */
public final class SearchTextFilter {

	// A scheme or "www." at the start, or a whole text that starts with a dotted name such as baidu.com.
	private static final Pattern ADDRESS = Pattern.compile("^(https?://|www\\.)|^(([a-zA-Z0-9]|-)+\\.)+[a-zA-Z0-9]+-*\\S*$");

	// A bare name ending in a known top-level domain, e.g. 百度.com.
	private static final Pattern DOMAIN = Pattern.compile("[^\\s./]+(\\.[^\\s./]+)*\\.(com|net|org|cn|gov|edu|info|cc|tv|me|中国|公司|网络)",
			Pattern.CASE_INSENSITIVE);

	/**
	 * True when the text looks like a web address; null gives false.
	 */
	public static boolean accept(String text) {
		// find is enough since both ADDRESS branches anchor at ^: "news.qq.com/a" passes through
		// the dotted-name branch, while "hello world" fails both.
		return text != null && (ADDRESS.matcher(text).find() || isDomain(text));
	}

	/**
	 * True for a bare domain without scheme or "www.", to which "http://www." can be put in front.
	 */
	public static boolean isDomain(String text) {
		// matches needs the whole text: "百度.com" passes, while "百度.com/news" and "a b.com" fail.
		return text != null && DOMAIN.matcher(text).matches();
	}
}
