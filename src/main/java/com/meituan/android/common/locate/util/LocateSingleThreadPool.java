/*
 * Shared single-thread executor whose tasks never overlap.
 */
package com.meituan.android.common.locate.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * One background thread, so tasks submitted here (log writes) run one after another in order.
 */
public class LocateSingleThreadPool {

    private static final LocateSingleThreadPool sInstance = new LocateSingleThreadPool();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static LocateSingleThreadPool getInstance() {
        return sInstance;
    }

    public Future<?> submit(Runnable task) {
        // submit captures a task's exception in the returned Future, so a failure goes unnoticed
        // unless the caller calls get.
        return executor.submit(task);
    }
}
