/*
 * Runs each submitted task on a single-thread worker executor taken from a shared pool. The pool
 * reuses an idle worker first, creates a new one while under a cap of twice the processor count
 * plus one, and otherwise shares an already busy worker. One-shot tasks are wrapped so that, when
 * they finish, their worker goes back to the idle queue with an expiry one minute ahead, and a
 * background evictor shuts down workers whose expiry has passed. The pool is held in a static
 * reference shared by every instance: the first construction installs it, later ones keep it, and
 * shutdown swaps it back to a pre-shut empty pool.
 */
package com.sankuai.ng.common.threadpool;

import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * <p> Description : 可缓存线程池，按需分配 Worker，空闲 Worker 到期后被移出 </p>
 */
class CachedThreadPool extends UnsupportedScheduledExecutor {

    /**
     * For example, on 4 processors the cap is 4 * 2 + 1 = 9 workers.
     */
    private static final int MAX_POOL_SIZE = Runtime.getRuntime().availableProcessors() * 2 + 1;
    /**
     * EMPTY_POOL is shut down when the class loads, which stops its own evictor. It is the marker
     * that isShutdown compares against by identity.
     */
    private static final WorkerPool EMPTY_POOL = new WorkerPool(null);
    static {
        EMPTY_POOL.shutdown2();
    }
    /**
     * Being static, it makes all CachedThreadPool instances share one WorkerPool.
     */
    private static volatile AtomicReference<WorkerPool> currentPool = new AtomicReference<>(EMPTY_POOL);

    public CachedThreadPool() {
        WorkerPool newWorkerPool = new WorkerPool(new NGThreadFactory("NGIOThread-"));
        // Only the first construction after class load or after shutdown installs its pool. A pool
        // that loses the race is shut down at once so its evictor thread is stopped.
        if (!currentPool.compareAndSet(EMPTY_POOL, newWorkerPool)) {
            newWorkerPool.shutdown2();
        }
    }

    @Override
    public void execute(Runnable task) {
        // Each call obtains a worker and wraps the task, so the worker is recycled after the task
        // runs, even when the task throws.
        PurgingScheduledExecutor worker = createWorker();
        worker.execute(new TrackingRunnable(worker, task));
    }

    @Override
    public Future<?> submit(Runnable task) {
        PurgingScheduledExecutor worker = createWorker();
        return worker.submit(new TrackingRunnable(worker, task));
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        PurgingScheduledExecutor worker = createWorker();
        return worker.submit(new TrackingCallable(worker, task));
    }

    @Override
    public <T> Future<T> submit(Runnable task, T result) {
        PurgingScheduledExecutor worker = createWorker();
        return worker.submit(new TrackingRunnable(worker, task), result);
    }

    @Override
    public ScheduledFuture<?> schedule(Runnable task, long delay, TimeUnit unit) {
        PurgingScheduledExecutor worker = createWorker();
        return worker.schedule(new TrackingRunnable(worker, task), delay, unit);
    }

    @Override
    public <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
        PurgingScheduledExecutor worker = createWorker();
        return worker.schedule(new TrackingCallable(worker, callable), delay, unit);
    }

    @Override
    public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period,
                                                  TimeUnit unit) {
        // 周期任务不做包装，执行后 Worker 不会被回收
        PurgingScheduledExecutor worker = createWorker();
        return worker.scheduleAtFixedRate(command, initialDelay, period, unit);
    }

    @Override
    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay,
                                                     TimeUnit unit) {
        // 周期任务不做包装，执行后 Worker 不会被回收
        PurgingScheduledExecutor worker = createWorker();
        return worker.scheduleWithFixedDelay(command, initialDelay, delay, unit);
    }

    @Override
    public void shutdown() {
        WorkerPool old = currentPool.get();
        if (old == EMPTY_POOL) {
            return;
        }
        // The compare-and-set lets only one concurrent caller shut down the old pool; if another
        // thread already replaced it, this call does nothing.
        if (currentPool.compareAndSet(old, EMPTY_POOL)) {
            old.shutdown2();
        }
    }

    @Override
    public boolean isShutdown() {
        return currentPool.get() == EMPTY_POOL;
    }

    @Override
    protected PurgingScheduledExecutor createWorker() {
        WorkerPool pool = currentPool.get();
        return pool.obtainWorker();
    }

    // 绑定到线程池的Executor
    private static final class PooledWorker extends PurgingScheduledExecutor {
        private WorkerPool workerPool;

        /**
         * Holds an expiry time in System.nanoTime units, not a last-use time; recycle sets it to
         * now plus the keep-alive.
         */
        private long lastUsed;

        PooledWorker(WorkerPool workerPool, ThreadFactory threadFactory) {
            super(threadFactory, true);
            this.workerPool = workerPool;
            lastUsed = 0;
        }

        public long getLastUsed() {
            return lastUsed;
        }

        public void setLastUsed(long lastUsed) {
            this.lastUsed = lastUsed;
        }

        /**
         * Returns this worker to its owning pool's idle queue. TrackingRunnable and
         * TrackingCallable call it after each wrapped task.
         */
        public void release() {
            if (workerPool != null) {
                workerPool.recycle(this);
            }
        }
    }

    private static final class WorkerPool {
        /**
         * Sixty seconds in nanoseconds; it serves both as the idle expiry and as the evictor's
         * period.
         */
        private final long keepAliveNanos = TimeUnit.SECONDS.toNanos(1 * 60);
        private final ConcurrentLinkedQueue<PooledWorker> idleWorkers = new
                ConcurrentLinkedQueue<>();
        /**
         * Lists every worker this pool created, including ones that are idle, because recycle adds
         * to the idle queue without removing from here. Its size is what the cap is checked
         * against.
         */
        private final ConcurrentLinkedQueue<PooledWorker> busyWorkers = new
                ConcurrentLinkedQueue<>();
        private final ThreadFactory threadFactory;
        private final ScheduledExecutorService evictor;
        private final Future<?> evictorTask;

        WorkerPool(ThreadFactory threadFactory) {
            this.threadFactory = threadFactory;
            // Each WorkerPool, EMPTY_POOL included, starts its own low-priority evictor. The
            // evictor first runs after one keep-alive period and then again one period after each
            // run ends.
            ScheduledExecutorService evictor = Executors.newScheduledThreadPool(1, new
                    NGThreadFactory("NGEvictorThread-", Thread.MIN_PRIORITY));
            Future<?> evictorTask = evictor.scheduleWithFixedDelay(
                    new Runnable() {
                        @Override
                        public void run() {
                            evictIdle();
                        }
                    },
                    keepAliveNanos,
                    keepAliveNanos,
                    TimeUnit.NANOSECONDS);
            this.evictor = evictor;
            this.evictorTask = evictorTask;
        }

        private void evictIdle() {
            if (idleWorkers.isEmpty()) {
                return;
            }
            final long now = System.nanoTime();
            for (Iterator<PooledWorker> i = idleWorkers.iterator(); i.hasNext(); ) {
                PooledWorker w = i.next();
                // Stops at the first worker that has not yet expired. This relies on the idle
                // queue being in recycle order, so that later entries expire later.
                if (w.getLastUsed() > now) {
                    break;
                }
                i.remove();
                // Removal from busyWorkers lets a later obtainWorker create a replacement under
                // the cap. The removed worker is shut down here.
                busyWorkers.remove(w);
                w.shutdown();
            }
        }

        public PooledWorker obtainWorker() {
            // Only EMPTY_POOL has a null factory. After shutdown, each call therefore builds a
            // fresh worker with NGThreadFactory.NONE instead of failing or reusing one.
            if (threadFactory == null) {
                return new PooledWorker(this, NGThreadFactory.NONE);
            }
            // Reuses an idle worker first. poll can return null when another thread takes the last
            // one, or a worker the evictor has shut down, so the loop retries.
            while (!idleWorkers.isEmpty()) {
                PooledWorker w = idleWorkers.poll();
                if (w != null && !w.isShutdown()) {
                    return w;
                }
            }
            // 如果有剩余找到剩余的那个，提交数量大于Worker数量
            while (busyWorkers.size() >= MAX_POOL_SIZE) {
                PooledWorker w = busyWorkers.peek();
                if (w != null) {
                    return w;
                }
            }
            //如果 Worker 不够，就分配新的 Worker
            PooledWorker w = new PooledWorker(this, threadFactory);
            busyWorkers.add(w);
            return w;
        }

        public void recycle(PooledWorker w) {
            if (w != null) {
                long now = System.nanoTime();
                // For example, a worker recycled at nanoTime T becomes evictable once nanoTime
                // passes T plus 60 s. If obtainWorker polls it first, it is no longer in the idle
                // queue for the evictor to see.
                w.setLastUsed(now + keepAliveNanos);
                idleWorkers.offer(w);
            }
        }

        public void shutdown2() {
            if (evictorTask != null) {
                evictorTask.cancel(true);
            }
            if (evictor != null) {
                evictor.shutdownNow();
            }
            // Shuts down every worker this pool created, since busyWorkers also holds the idle
            // ones. It uses shutdown rather than shutdownNow, so tasks already queued are not
            // interrupted.
            for (PooledWorker worker : busyWorkers) {
                worker.shutdown();
            }
        }
    }

    private static final class TrackingRunnable implements Runnable {

        private PooledWorker worker;
        private Runnable task;

        public TrackingRunnable(PurgingScheduledExecutor worker, Runnable task) {
            // The cast holds because createWorker in this class returns only PooledWorker
            // instances from obtainWorker.
            this.worker = (PooledWorker) worker;
            this.task = task;
        }

        @Override
        public void run() {
            // The finally block recycles the worker whether the task returns or throws. A null
            // task is skipped but still recycles.
            try {
                if (task != null) {
                    task.run();
                }
            } finally {
                if (worker != null) {
                    worker.release();
                }
            }
        }
    }

    private static final class TrackingCallable implements Callable {
        private PooledWorker worker;
        private Callable task;

        public TrackingCallable(PurgingScheduledExecutor worker, Callable callable) {
            this.worker = (PooledWorker) worker;
            this.task = callable;
        }

        @Override
        public Object call() throws Exception {
            try {
                // A null callable returns null and still recycles the worker in the finally block.
                if (task == null) {
                    return null;
                }
                return task.call();
            } finally {
                if (worker != null) {
                    worker.release();
                }
            }
        }
    }
}
