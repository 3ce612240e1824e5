/*
 * Keeps one long counter per key in a shared static map; increment updates it under a lock on the
 * map, and get reads it.
 */
package com.nd.hilauncherdev.plugin.browser.docksearch.data;

import java.util.concurrent.ConcurrentHashMap;

public final class CallCounter
{
	private static ConcurrentHashMap counts = new ConcurrentHashMap();

	public static long increment(Object key) {
		synchronized (counts) {
			Long count = (Long) counts.get(key);
			// A key's first increment stores and returns 0, so its third call returns 2.
			if (count == null) {
				counts.put(key, 0L);
				return 0L;
			}
			Long next = count + 1L;
			counts.put(key, next);
			return next;
		}
	}

	public static long get(Object key) {
		Long count = (Long) counts.get(key);
		return count == null ? 0L : count.longValue();
	}
	
}
