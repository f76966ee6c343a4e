/*
 * Maps three priority levels onto android.os.Process thread-priority constants, which
 * TracedRunnable applies with Process.setThreadPriority for the duration of a task.
 */
package com.sankuai.android.jarvis;

import android.os.Process;

public enum JarvisThreadPriority {
    PRIORITY_LOW(Process.THREAD_PRIORITY_BACKGROUND),
    PRIORITY_DEFAULT(Process.THREAD_PRIORITY_DEFAULT),
    PRIORITY_HIGH(Process.THREAD_PRIORITY_FOREGROUND);

    private final int threadPriority;

    JarvisThreadPriority(int priority) {
        this.threadPriority = priority;
    }

    public int getThreadPriority() {
        return threadPriority;
    }
}
