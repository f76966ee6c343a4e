/*
 * Runnable that holds only a task name and, when run, asks AuroraUtils.TaskRegistry to run the
 * task registered under that name.
 */
package com.meituan.android.aurora;

final class TaskRunnable implements Runnable {

    private final String taskName;

    private TaskRunnable(String taskName) {
        this.taskName = taskName;
    }

    public static Runnable create(String name) {
        return new TaskRunnable(name);
    }

    @Override
    public void run() {
        AuroraUtils.TaskRegistry.runTask(taskName);
    }
}
