/*
 * Runs Runnables on two lazily created pools. One thread serves tasks that must run one after
 * another in submit order, and a cached pool serves tasks that may run at the same time.
 */
package com.solvelia.ad.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor {
    private static ExecutorService cachedPool;
    private static ExecutorService serialExecutorService;

    public static void executeSerial(Runnable runnable) {
        try {
            if (serialExecutorService == null) {
                try {
                    serialExecutorService = Executors.newFixedThreadPool(1);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the single-thread pool cannot be made, an unbounded cached pool is used
                    // instead, and tasks no longer run one at a time.
                    serialExecutorService = Executors.newCachedThreadPool();
                }
            }
            serialExecutorService.execute(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void executeConcurrent(Runnable command) {
        if (cachedPool == null) {
            cachedPool = Executors.newCachedThreadPool();
        }
        cachedPool.execute(command);
    }
}
