/*
 * Each factory is its own AtomicLong counter, so thread numbers rise per factory and can be handed
 * out from several threads at once.
 */
package com.sankuai.ng.common.threadpool;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Makes the pools' daemon threads, named by a prefix and a running number, at a given priority.
 */
public final class NGThreadFactory extends AtomicLong implements ThreadFactory {

    /**
     * For a pool that was shut down and still hands out a worker.
     */
    public static final NGThreadFactory NONE = new NGThreadFactory("NGNone-");

    private final String prefix;
    private final int priority;

    public NGThreadFactory(String prefix) {
        this(prefix, Thread.NORM_PRIORITY);
    }

    public NGThreadFactory(String prefix, int priority) {
        this.prefix = prefix;
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // incrementAndGet numbers from 1, so NONE's first thread is named NGNone-1. Threads are
        // daemons, so they never keep the JVM alive.
        Thread thread = new Thread(runnable, prefix + incrementAndGet());
        thread.setPriority(priority);
        thread.setDaemon(true);
        return thread;
    }
}
