/*
 * Runs tasks on one shared cached thread pool that is created on the first execute. The method is
 * synchronized, so concurrent first calls create only one pool.
 */
package com.nd.hilauncherdev.plugin.browser.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池辅助类
 */
public final class ThreadPoolHelper {

	private static ExecutorService executor = null;

	public static synchronized void execute(Runnable runnable) {
		if (executor == null) {
			executor = Executors.newCachedThreadPool();
		}
		executor.execute(runnable);
	}
	
}
