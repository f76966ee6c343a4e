/*
 * Singleton entry point that routes startup tasks by their when value, and only in the main
 * process. Each task has its opportunity set and is recorded before it goes to the registry, to
 * ProcessWarmer, or to the scheduler. dispatch returns this so calls can be chained.
 */
package com.meituan.android.aurora;

import android.content.Context;

import com.sankuai.common.utils.ProcessUtils2;

/**
 * 任务分发器
 */
public final class TaskDispatcher {

    private Context context;
    private TaskRegistry registry;
    private TaskScheduler2 scheduler;

    private static final class InstanceHolder {
        private static final TaskDispatcher instance = new TaskDispatcher();
    }

    public static TaskDispatcher getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * False until a scheduler exists and reports the main stage has started.
     */
    boolean isReady() {
        return scheduler != null ? scheduler.isMainStarted() : false;
    }

    /**
     * Runs on the first getInstance call. If AuroraApplication has not been constructed yet,
     * context is null and the registry is built with null.
     */
    private TaskDispatcher() {
        this.context = AuroraApplication.getApplication();
        this.registry = new TaskRegistry(AuroraApplication.getApplication());
        this.scheduler = new TaskScheduler2();
    }

    public TaskDispatcher dispatch(Task task, int when) {
        // In any other process the task is silently dropped.
        if (ProcessUtils2.isMainProcess(context)) {
            dispatchTask(task, when);
        }
        return this;
    }

    private void dispatchTask(Task task, int when) {
        if (task == null) {
            return;
        }
        task.setOpportunity(when);
        StartupTracker.recordTask(task, when);
        // -2 and -1 go to the registry, 5 is pre-run by ProcessWarmer, and every other value is
        // queued on the scheduler.
        if (when == -2 || when == -1) {
            registry.register(task, when);
        } else if (when == 5) {
            ProcessWarmer.preRun(task);
        } else {
            scheduler.addTask(task, when);
        }
    }
}
