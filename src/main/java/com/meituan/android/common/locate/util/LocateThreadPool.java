/*
 * Shared pool of four threads for work that may run in parallel.
 */
package com.meituan.android.common.locate.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Shared pool for the SDK's background work (file writes, reports, delivering cached results).
 */
public class LocateThreadPool {

    private static final LocateThreadPool sInstance = new LocateThreadPool();

    /**
     * Four workers with an unbounded queue: up to four tasks run at once in no fixed order, and
     * further tasks wait instead of being rejected.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4);

    public static LocateThreadPool getInstance() {
        return sInstance;
    }

    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }
}
