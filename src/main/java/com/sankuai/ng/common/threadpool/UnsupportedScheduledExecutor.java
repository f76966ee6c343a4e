/*
 * Base for the pool executors. It implements ScheduledExecutorService by throwing an unchecked
 * exception from each submit, schedule, invoke and termination-query method and from shutdownNow,
 * so a subclass works only for the calls it overrides. It leaves execute, shutdown and isShutdown
 * unimplemented, so every concrete subclass must supply them. createWorker is a hook that
 * CachedThreadPool overrides to obtain a worker; PurgingScheduledExecutor does not override it, so
 * it throws there.
 */
package com.sankuai.ng.common.threadpool;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

abstract class UnsupportedScheduledExecutor implements ScheduledExecutorService {

    /**
     * The default throws; only a subclass that hands out workers overrides it.
     */
    protected PurgingScheduledExecutor createWorker() {
        throw new UnsupportedCallException("not support createWorker call");
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        throw new UnsupportedCallException("not support submit call");
    }

    @Override
    public <T> Future<T> submit(Runnable task, T result) {
        throw new UnsupportedCallException("not support submit call");
    }

    @Override
    public Future<?> submit(Runnable task) {
        throw new UnsupportedCallException("not support submit call");
    }

    @Override
    public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
        throw new UnsupportedCallException("not support schedule call");
    }

    @Override
    public <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
        throw new UnsupportedCallException("not support schedule call");
    }

    @Override
    public ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period,
                                                  TimeUnit unit) {
        throw new UnsupportedCallException("not support scheduleAtFixedRate call");
    }

    @Override
    public ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay,
                                                     TimeUnit unit) {
        throw new UnsupportedCallException("not support scheduleWithFixedDelay call");
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
        // CachedThreadPool does not override the invoke methods, shutdownNow, isTerminated or
        // awaitTermination, so those calls reach these defaults and throw.
        throw new UnsupportedCallException("not support invokeAll call");

    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
            throws InterruptedException {
        throw new UnsupportedCallException("not support invokeAll call");
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws InterruptedException, ExecutionException {
        throw new UnsupportedCallException("not support invokeAny call");
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        throw new UnsupportedCallException("not support invokeAny call");
    }

    @Override
    public List<Runnable> shutdownNow() {
        throw new UnsupportedCallException("not support shutdownNow call");
    }

    @Override
    public boolean isTerminated() {
        throw new UnsupportedCallException("not support isTerminated call");
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        throw new UnsupportedCallException("not support awaitTermination call");
    }

    /**
     * Being private, it cannot be caught by its own type elsewhere; callers see a RuntimeException
     * whose message names the call.
     */
    private static class UnsupportedCallException extends RuntimeException {
        public UnsupportedCallException(String message) {
            super(message);
        }
    }
}
