/*
 * Thread pool that wraps each runnable submitted through submit in a PriorityFutureTask, so that a
 * PriorityBlockingQueue can sort waiting tasks by priority.
 */
package com.sankuai.download.executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 带优先级下载
 */
public class PriorityThreadPoolExecutor<T> extends ThreadPoolExecutor {

    public PriorityThreadPoolExecutor(int corePoolSize,
                                      int maximumPoolSize,
                                      long keepAliveTime,
                                      TimeUnit unit,
                                      BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    @Override
    public <T> RunnableFuture<T> newTaskFor(Runnable runnable, T result) {
        return new PriorityFutureTask<T>(runnable, result);
    }
}
