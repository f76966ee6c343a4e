/*
 * Wraps a task so that, while it runs, the worker thread carries traceName as its name, takes the
 * optional priority, and opens a systrace section when tracing is enabled. When monitoring is
 * enabled it starts a JarvisReporter monitor, cancels it afterwards, and reports runs longer than
 * 20 seconds. The finally block clears the Looper thread-local and fires the completion callback.
 * It also restores the thread's name and both priority levels, even if the task throws.
 */
package com.sankuai.android.jarvis;

import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Trace;

import java.lang.reflect.Field;
import java.util.concurrent.ScheduledFuture;

/**
 * 负责线程任务的追踪和监控
 */
class TracedRunnable implements Runnable {
  private final Runnable task;
  private final String traceName;
  private final JarvisThreadPoolExecutor.TaskFinishListener completionCallback;
  private final JarvisThreadPriority priority;

  public TracedRunnable(Runnable task, String traceName) {
    this(task, traceName, null);
  }

  public TracedRunnable(Runnable task, String traceName, JarvisThreadPriority priority) {
    this(task, traceName, null, priority);
  }

  public TracedRunnable(Runnable task, String traceName, JarvisThreadPoolExecutor.TaskFinishListener completionCallback,
      JarvisThreadPriority priority) {
    this.task = task;
    this.traceName = traceName;
    this.completionCallback = completionCallback;
    this.priority = priority;
  }

  @Override
  public void run() {
    Thread thread = Thread.currentThread();
    final String threadName = thread.getName();
    final int oldPriority = thread.getPriority();
    // Both levels are saved because setThreadPriority changes the Linux priority, not
    // Thread.getPriority; both are restored in finally.
    final int oldThreadPriority = android.os.Process.getThreadPriority(android.os.Process.myTid());
    ScheduledFuture<?> future = null;
    // start stays 0 unless monitoring is on, and duration is computed only under the same check.
    long start = 0;
    if (JarvisConfigManager.getInstance().isMonitorEnabled()) {
      future = JarvisReporter.startMonitor(traceName);
      start = SystemClock.elapsedRealtime();
    }
    try {
      thread.setName(traceName);
      if (JarvisConfigManager.getInstance().isTraceEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        // The label pairs the thread's previous name with the trace name, for example
        // worker#uuid-save-executor.
        Trace.beginSection(threadName + "#" + traceName);
      }
      if (priority != null) {
        int threadPriority = priority.getThreadPriority();
        android.os.Process.setThreadPriority(threadPriority);
      }
      if (task != null) {
        task.run();
      }
      if (JarvisConfigManager.getInstance().isTraceEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        Trace.endSection();
      }
    } finally {
      if (JarvisConfigManager.getInstance().isMonitorEnabled()) {
        long duration = SystemClock.elapsedRealtime() - start;
        if (future != null) {
          // cancel(true) stops the monitor task if it is still pending once the run has finished.
          future.cancel(true);
        }
        // 耗时超过20s时上报
        if (duration > 20000L) {
          JarvisReporter.report(traceName, duration, 3);
        }
      }
      // Cleared before the callback, so the next task on this pooled thread does not find a
      // leftover Looper.
      clearLooperThreadLocal();
      if (completionCallback != null) {
        completionCallback.onTaskComplete();
      }
      thread.setPriority(oldPriority);
      android.os.Process.setThreadPriority(oldThreadPriority);
      thread.setName(threadName);
    }
  }

  // 清空非主线程上 Looper 的 ThreadLocal
  private static void clearLooperThreadLocal() {
    // Applies only to a non-main thread that has a Looper. Any reflection failure is swallowed and
    // the Looper is left in place.
    if ((Looper.myLooper() != null) && (Looper.myLooper() != Looper.getMainLooper())) {
      try {
        Field sThreadLocal = Looper.class.getDeclaredField("sThreadLocal");
        sThreadLocal.setAccessible(true);
        ((ThreadLocal) sThreadLocal.get(null)).set(null);
      } catch (Throwable ignore) {
      }
    }
  }
}
