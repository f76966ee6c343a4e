/*
 * Static entry points that return either a new CachedThreadPool, all of which share one static
 * worker pool, or a single-thread executor built from the given thread name.
 */
package com.sankuai.ng.common.threadpool;

import java.util.concurrent.ScheduledExecutorService;

/**
 * <p>说明: 线程池工厂 </p>
 */
public final class ExecutorFactory {

    /**
     * 获取可缓存线程池
     */
    public static final ScheduledExecutorService newCachedThreadPool(){
        return new CachedThreadPool();
    }

    public static final ScheduledExecutorService newNamedThreadPool(String threadName){
        return new NewThreadExecutor(threadName);
    }

}
