/*
 * Lazily created singleton that records task ids with ThreadManager and runs tasks one at a time
 * through its synchronized runTask.
 */
package com.meituan.android.aurora;

import java.util.List;

/**
 * 任务调度器
 */
class TaskScheduler {

    private TaskScheduler() {}

    private static volatile TaskScheduler instance;

    static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            synchronized (TaskScheduler.class) {
                if (instance == null) {
                    instance = new TaskScheduler();
                }
            }
        }
        return instance;
    }

    /**
     * add
     */
    TaskScheduler addIds(int state, List<String> ids) {
        // Forwards straight to ThreadManager and returns this for chaining.
        ThreadManager.addIds(state, ids);
        return this;
    }

    /**
     * run
     */
    synchronized void runTask(int when, Task task) {

        // The idle check runs before the null check, so it happens even when a null task then
        // throws.
        IdleChecker.check();
        if (task == null) {
            throw new RuntimeException("can no run a task that was null !");
        }

        task.start();

        // Tasks run with when -2 are not reported to ThreadManager.
        if (-2 != when) {
            ThreadManager.onTaskRun(when);
        }
    }
}
