/*
 * Every pool is built here from one request shape. newThreadPool decides between a pool that owns
 * its threads and one that borrows threads from the shared executor. The shared executor is made
 * once, with the singleton, and is not replaced. The timeout and scheduled pools, and pools given
 * a factory or handler, create their own threads through namedFactory.
 */
package com.sankuai.android.jarvis;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Owns the shared executor that runs every Jarvis task and builds the named pools handed out by
 * {@link JarvisExecutors}. Pools without their own factory run through
 * {@link JarvisThreadPoolExecutor}, which borrows threads of the shared executor and applies the
 * pool's {@link JarvisThreadPriority}.
 */
final class JarvisConfigManager {

    private static final JarvisConfigManager INSTANCE = new JarvisConfigManager();

    private final ThreadPoolExecutor executor;
    private volatile boolean reportEnabled;
    private volatile boolean monitorEnabled;
    private volatile boolean traceEnabled;

    private JarvisConfigManager() {
        // Never rejects: pooled tasks and Jarvis threads all end up here.
        executor = new ThreadPoolExecutor(ThreadPoolConfig.CORE_POOL_SIZE, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), namedFactory("Jarvis-Worker"));
    }

    static JarvisConfigManager getInstance() {
        return INSTANCE;
    }

    ThreadPoolExecutor getExecutor() {
        return executor;
    }

    boolean isReportEnabled() {
        return reportEnabled;
    }

    boolean isMonitorEnabled() {
        return monitorEnabled;
    }

    boolean isTraceEnabled() {
        return traceEnabled;
    }

    /**
     * The thread is already started when it is returned. Calling start() on it again throws
     * IllegalThreadStateException.
     */
    Thread startThread(String name, Runnable runnable) {
        Thread thread = new JarvisThread(runnable, name);
        thread.start();
        return thread;
    }

    ExecutorService newExecutorService(String name) {
        // Both sizes are MAX_POOL_SIZE and the queue is unbounded, so extra tasks wait instead of
        // being refused. Because no factory, handler or priority is passed, this ends as a
        // JarvisThreadPoolExecutor.
        return newThreadPool(name, ThreadPoolConfig.MAX_POOL_SIZE, ThreadPoolConfig.MAX_POOL_SIZE, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), null, null, null);
    }

    ExecutorService newExecutorServiceWithFactory(String name, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        // When both threadFactory and handler are null, this ends exactly like newExecutorService,
        // as a pool that borrows the shared executor.
        return newThreadPool(name, ThreadPoolConfig.MAX_POOL_SIZE, ThreadPoolConfig.MAX_POOL_SIZE, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), threadFactory, handler, null);
    }

    /**
     * One worker named threadName that stops after keepAliveTime milliseconds without work.
     */
    ExecutorService newExecutorServiceWithTimeout(String threadPoolName, String threadName, long keepAliveTime) {
        // A negative keepAliveTime makes this constructor throw IllegalArgumentException.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, keepAliveTime, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), namedFactory(threadName));
        // Core timeout is enabled only for a positive time, because ThreadPoolExecutor rejects it
        // with a zero keep-alive. With zero the single worker stays alive.
        pool.allowCoreThreadTimeOut(keepAliveTime > 0);
        return pool;
    }

    ExecutorService newFixedExecutorService(String name, int size) {
        // Core and maximum are both size, so no thread is ever above core and the zero keep-alive
        // never ends one.
        return newThreadPool(name, size, size, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), null, null, null);
    }

    ExecutorService newSingleExecutor(String name) {
        return newFixedExecutorService(name, 1);
    }

    ScheduledExecutorService newScheduledExecutor(String name) {
        return newScheduledExecutorWithSize(name, 1);
    }

    ScheduledExecutorService newScheduledExecutorWithSize(String name, int size) {
        // Scheduled pools always own their threads and never use the shared executor; a pool named
        // "poll" gets "poll-1".
        return new ScheduledThreadPoolExecutor(size, namedFactory(name));
    }

    /**
     * With a factory or a rejection handler the pool owns its threads; otherwise it is a
     * JarvisThreadPoolExecutor that runs at most maximumPoolSize tasks at a time on the shared
     * executor, in submission order, at the given priority.
     */
    ThreadPoolExecutor newThreadPool(String poolName, int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                     TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
                                     RejectedExecutionHandler handler, JarvisThreadPriority priority) {
        // Only a request with neither a factory nor a handler gets the borrowing pool; supplying
        // either one gives a pool with its own threads.
        if (threadFactory == null && handler == null) {
            // Core is capped at maximum, so core 8 with maximum 4 becomes 4.
            return new JarvisThreadPoolExecutor(poolName, Math.min(corePoolSize, maximumPoolSize), maximumPoolSize,
                    keepAliveTime, unit, workQueue, priority);
        }
        // On this branch core must not exceed maximum, or ThreadPoolExecutor throws
        // IllegalArgumentException. A missing handler becomes AbortPolicy, which throws
        // RejectedExecutionException when a task cannot be taken.
        return new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue,
                threadFactory != null ? threadFactory : namedFactory(poolName),
                handler != null ? handler : new ThreadPoolExecutor.AbortPolicy());
    }

    private static ThreadFactory namedFactory(final String name) {
        return new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                // The counter belongs to each factory and starts at 1, so pool "db" names its
                // threads "db-1", "db-2"; two factories with the same name give duplicate thread
                // names.
                return new Thread(r, name + "-" + count.incrementAndGet());
            }
        };
    }
}
