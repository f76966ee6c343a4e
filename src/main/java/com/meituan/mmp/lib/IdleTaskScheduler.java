/*
 * Forwards every task unchanged to TaskDispatcher.postIdle, adding no queueing or ordering of its
 * own.
 */
package com.meituan.mmp.lib;

import unnamed.TaskDispatcher;

/**
 * Runs a task once the main thread is idle.
 */
public final class IdleTaskScheduler {

    private IdleTaskScheduler() {
    }

    public static void schedule(Runnable task) {
        TaskDispatcher.postIdle(task);
    }
}
