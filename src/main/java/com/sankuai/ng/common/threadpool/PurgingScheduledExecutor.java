/*
 * Wraps a single-thread scheduled executor and forwards every executor call to it. It can also
 * register that executor in a static set that one shared low-priority thread scans every second.
 * The scan purges cancelled tasks from each registered executor that is still running and drops
 * any that have been shut down. The shared scanning thread is created lazily on the first
 * registration.
 */
package com.sankuai.ng.common.threadpool;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * <p>说明: 事件定期清理进程池，防止过度增长和过多垃圾。 </p>
 */
class PurgingScheduledExecutor extends UnsupportedScheduledExecutor {
    /**
     * 此进程池将其所有是用的{@link ScheduledThreadPoolExecutor}注册到此集合，
     * 因此他们可以定期清除已取消的tasks，
     * {@link #register(ScheduledThreadPoolExecutor)}
     */
    private static final ConcurrentHashMap<ScheduledThreadPoolExecutor, ScheduledThreadPoolExecutor> executors =
            new ConcurrentHashMap<>();
    /**
     * 事件清除器
     */
    private static final AtomicReference<ScheduledExecutorService> purgeScheduler = new AtomicReference<>();

    /**
     * 将其所有使用的{@link ScheduledThreadPoolExecutor}注册到此集合
     */
    public static void register(final ScheduledThreadPoolExecutor executor) {
        // Loops with compare-and-set so that exactly one scheduler is installed under races; a
        // thread that loses shuts down the scheduler it built and checks again.
        while (purgeScheduler.get() == null) {
            ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1,
                    new NGThreadFactory("NGSchedulerPurge-", Thread.MIN_PRIORITY));
            if (purgeScheduler.compareAndSet(null, scheduler)) {
                // The first purge runs one second after installation and then every second. No
                // shown code ever resets or shuts down this scheduler once it is installed.
                scheduler.scheduleAtFixedRate(
                        new Runnable() {
                            @Override
                            public void run() {
                                purgeAll();
                            }
                        },
                        1000,
                        1000,
                        TimeUnit.MILLISECONDS);
            } else {
                scheduler.shutdownNow();
            }
        }
        // The map serves as a concurrent set, with each executor as both key and value;
        // putIfAbsent makes registering the same executor twice harmless.
        executors.putIfAbsent(executor, executor);
    }

    /**
     * 对所有注册进程池的已取消的任务进行清除
     */
    static void purgeAll() {
        // Every Throwable is swallowed here because an uncaught exception would stop the
        // fixed-rate purge task for good.
        try {
            // ConcurrentHashMap iterators are weakly consistent, so removing through the iterator
            // is allowed. Executors registered during a scan may or may not be visited.
            for (Iterator<ScheduledThreadPoolExecutor> it = executors.keySet().iterator(); it.hasNext(); ) {
                ScheduledThreadPoolExecutor executor = it.next();
                if (!executor.isShutdown()) {
                    // purge removes cancelled futures still waiting in the queue; without it they
                    // stay until their delay elapses.
                    executor.purge();
                } else {
                    it.remove();
                }
            }
        } catch (Throwable t) {
        }
    }

    private final ScheduledExecutorService delegate;

    public PurgingScheduledExecutor(ThreadFactory factory, boolean purgeEnabled) {
        ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1, factory);
        // Executors.newScheduledThreadPool returns a ScheduledThreadPoolExecutor, so with
        // purgeEnabled true the executor is registered; the instanceof check guards the cast.
        if (purgeEnabled && executorService instanceof ScheduledThreadPoolExecutor) {
            register((ScheduledThreadPoolExecutor) executorService);
        }
        this.delegate = executorService;
    }

    @Override
    public void execute(Runnable task) {
        // From here on every method delegates directly, so this class overrides every
        // UnsupportedScheduledExecutor method except createWorker.
        delegate.execute(task);
    }

    @Override
    public Future<?> submit(Runnable task) {
        return delegate.submit(task);
    }

    @Override
    public ScheduledFuture<?> schedule(Runnable task, long delay, TimeUnit unit) {
        return delegate.schedule(task, delay, unit);
    }

    @Override
    public <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
        return delegate.schedule(callable, delay, unit);
    }

    @Override
    public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period,
                                                  TimeUnit unit) {
        return delegate.scheduleAtFixedRate(command, initialDelay, period, unit);
    }

    @Override
    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay,
                                                     TimeUnit unit) {
        return delegate.scheduleWithFixedDelay(command, initialDelay, delay, unit);
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        return delegate.submit(task);
    }

    @Override
    public <T> Future<T> submit(Runnable task, T result) {
        return delegate.submit(task, result);
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
        return delegate.invokeAll(tasks);
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
            throws InterruptedException {
        return delegate.invokeAll(tasks, timeout, unit);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws InterruptedException, ExecutionException {
        return delegate.invokeAny(tasks);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return delegate.invokeAny(tasks, timeout, unit);
    }

    @Override
    public void shutdown() {
        // A delegate that has been shut down is dropped from the purge registry on the next scan.
        delegate.shutdown();
    }

    @Override
    public List<Runnable> shutdownNow() {
        return delegate.shutdownNow();
    }

    @Override
    public boolean isShutdown() {
        return delegate.isShutdown();
    }

    @Override
    public boolean isTerminated() {
        return delegate.isTerminated();
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return delegate.awaitTermination(timeout, unit);
    }
}
