/*
 * Keeps the ThreadPoolExecutor interface but runs no tasks on its own workers. execute admits up
 * to getMaximumPoolSize() tasks at once, wraps each in a TracedRunnable and hands it to the shared
 * Jarvis executor; the rest wait in pendingQueue. runningCount is the in-flight count shared by
 * execute and TaskFinishHandler, whose onTaskComplete is passed to each TracedRunnable and refills
 * freed slots from the queue under queueLock. When reporting is enabled, it reports one submission
 * burst and up to two backlog levels; shutdownNow returns the tasks still waiting.
 */
package com.sankuai.android.jarvis;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Jarvis 架构负责线程池的使用。线程池有以下优点：
 * <ol>
 * <li>可复用已创建好的 Thread。多次执行线程任务时，避免多次创建线程、且复用了线程，减少性能开销。</li>
 * <li>可指定线程的优先级。为工作中的线程设置优先级，防止资源的抢夺。</li>
 * <li>可监控线程池的运行情况。可获得线程池的核心线程、活动线程、最大任务数等监控参数。</li>
 * </ol>
 * 该类继承了 ThreadPoolExecutor 类，为 Jarvis 架构提供线程池的配置、管理及异常监控等功能。
 */
class JarvisThreadPoolExecutor extends ThreadPoolExecutor {

    private final TaskFinishListener completionCallback;

    private final String poolName;

    /**
     * runningCount counts admitted tasks and is what getPoolSize and getActiveCount report, not a
     * count of live threads; windowTaskCount counts submissions in the current burst window.
     */
    private final AtomicInteger runningCount, windowTaskCount = new AtomicInteger();

    private final JarvisThreadPriority threadPriority;

    private final LinkedBlockingQueue<Runnable> pendingQueue;

    /**
     * The burst check in execute only runs while this is 0, so it stops once a burst has been
     * reported.
     */
    private volatile int overloadCount;

    /**
     * 0 means no window is open yet; the first checked submission opens one.
     */
    private volatile long windowStartMillis;

    /**
     * Goes from 0 to 1 at the 100-task backlog alert and from 1 to 2 at the 200-task alert, after
     * which no backlog alerts are sent.
     */
    private final AtomicInteger queueAlertCount = new AtomicInteger();

    /**
     * Guards the check of runningCount and pendingQueue together with the count-or-queue step, so
     * each task is either counted as running or queued, not both.
     */
    private Object queueLock = new Object();

    public JarvisThreadPoolExecutor(String poolName, int corePoolSize, int maximumPoolSize,
                                    long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue,
                                    JarvisThreadPriority threadPriority) {
        // The parent gets a SynchronousQueue; waiting tasks are held in pendingQueue by the
        // overridden execute instead.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, new SynchronousQueue<Runnable>());
        this.poolName = poolName;
        runningCount = new AtomicInteger(0);
        completionCallback = new TaskFinishHandler();
        pendingQueue = new LinkedBlockingQueue<>();
        this.threadPriority = threadPriority;
    }

    @Override
    public void execute(Runnable command) {
        // After shutdown, new tasks are dropped without running and without a rejection.
        if (isShutdown()) {
            return;
        }

        boolean isScheduled = false;

        // Counts submissions per 5-second window and reports the first window with more than 300 tasks.
        if (JarvisConfigManager.getInstance().isReportEnabled() && overloadCount < 1) {
            if (windowStartMillis == 0) {
                windowStartMillis = SystemClock.elapsedRealtime();
            }

            // Example: if the window opened at time t, a submission at t+5000 is still counted.
            // One at t+5001 closes the window and reports it if it held 301 or more tasks. It then
            // opens a new window without counting itself.
            if (SystemClock.elapsedRealtime() - windowStartMillis <= 5000) {
                windowTaskCount.incrementAndGet();
            } else {
                if (windowTaskCount.get() > 300) {
                    overloadCount++;
                    JarvisReporter.reportTaskBurst(poolName, windowTaskCount.get());
                }
                windowTaskCount.set(0);
                windowStartMillis = SystemClock.elapsedRealtime();
            }
        }

        synchronized (queueLock) {
            // A non-empty queue sends the task to the back even when a slot is free, so waiting
            // tasks keep their order ahead of new ones. Example: with a maximum of 4, runningCount
            // 4 queues the task, while runningCount 3 and an empty queue counts and dispatches it.
            if (runningCount.get() >= getMaximumPoolSize() || !pendingQueue.isEmpty()) {
                pendingQueue.offer(command);
                isScheduled = true;
            } else {
                runningCount.incrementAndGet();
            }
        }
        if (isScheduled) {
            if (queueAlertCount.get() < 2 && JarvisConfigManager.getInstance().isReportEnabled()) {
                // Example: the first queued call that sees 100 or more waiting tasks sends an
                // alert, the next alert waits for 200, and later calls send none.
                if (queueAlertCount.get() == 0 && pendingQueue.size() >= 100) {
                    queueAlertCount.incrementAndGet();
                    JarvisReporter.reportQueueBacklog(poolName, pendingQueue.size());
                } else if (queueAlertCount.get() == 1 && pendingQueue.size() >= 200) {
                    queueAlertCount.incrementAndGet();
                    JarvisReporter.reportQueueBacklog(poolName, pendingQueue.size());
                }
            }
            return;
        }

        dispatch(command);
    }

    private void dispatch(Runnable command) {
        // Callers count the task under queueLock before handing off, so a finish callback can never
        // drive runningCount below the number of tasks started.
        JarvisConfigManager.getInstance().getExecutor().execute(new TracedRunnable(command, poolName, completionCallback,
                threadPriority));
    }

    @Override
    public List<Runnable> shutdownNow() {
        // The parent stops, so isShutdown() turns true and execute drops new work; only the tasks
        // still in pendingQueue are returned.
        super.shutdownNow();
        ArrayList<Runnable> pending = new ArrayList<Runnable>();
        pendingQueue.drainTo(pending);
        return pending;
    }

    @Override
    public void shutdown() {
        super.shutdown();
    }

    @Override
    public int getPoolSize() {
        return runningCount.get();
    }

    @Override
    public int getActiveCount() {
        return runningCount.get();
    }

    /**
     * Finish hook that dispatch passes to each TracedRunnable so the pool can release that task's
     * slot.
     */
    interface TaskFinishListener {
        void onTaskComplete();
    }

    private class TaskFinishHandler implements TaskFinishListener {

        @Override
        public void onTaskComplete() {
            // Releases the finished task's slot first, then fills free slots from pendingQueue.
            runningCount.decrementAndGet();

            // The outer check is only a fast path; the limit is checked again under queueLock
            // because execute may take the slot in between. Each task taken from the queue is
            // counted inside the lock and dispatched outside it. The loop ends at the limit or
            // when the queue is empty.
            while (runningCount.get() < getMaximumPoolSize()) {
                Runnable command = null;
                synchronized (queueLock) {
                    if (runningCount.get() >= getMaximumPoolSize()) {
                        break;
                    }
                    Object pendingCommandInQueue = pendingQueue.poll();
                    if (pendingCommandInQueue instanceof Runnable) {
                        command = (Runnable) pendingCommandInQueue;
                        runningCount.incrementAndGet();
                    } else if (pendingCommandInQueue != null) {
                        if (pendingCommandInQueue instanceof String) {
                            System.out.println(pendingCommandInQueue);
                        } else if (pendingCommandInQueue instanceof char[]) {
                            char[] commands = ((char[]) pendingCommandInQueue);
                            StringBuilder builder = new StringBuilder();
                            for (char c : commands) {
                                builder.append(c);
                            }
                            System.out.println(builder);
                        }
                        throw new ClassCastException();
                    }
                }

                if (command != null) {
                    dispatch(command);
                } else {
                    break;
                }
            }
        }
    }
}
