/*
 * Task listener that prints one line to standard output when a task starts and another when it
 * finishes, only while ThreadManager.isDebug() is true; the finish line adds cost time, offset and
 * thread name, and ready events do nothing.
 */
package com.meituan.android.aurora;

class TaskLogger implements TaskListener {

    @Override
    public void onTaskReady(Task task) {

    }

    @Override
    public void onTaskStart(Task task) {
        if (ThreadManager.isDebug()) {
            String info = "**** [Start ] taskName = " + task.getId();
            System.out.println("AuroraLogger>>>" + info);
        }
    }

    @Override
    public void onTaskFinish(Task task) {
        if (ThreadManager.isDebug()) {
            String info = "---- [Finish] taskName = " + task.getId() + ", costTime = " + task.getTaskCostTime() + ", offset = " + task.getTaskOffsetTime() + ", threadName = " + task.getThreadName();
            System.out.println("AuroraLogger>>>" + info);
        }
    }

}
