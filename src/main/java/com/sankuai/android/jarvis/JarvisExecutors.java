/*
 * Static facade that forwards every call to the JarvisConfigManager singleton, so callers need no
 * reference to it. The methods differ only in which arguments they pass. The four newThreadPool
 * variants all funnel into one nine-argument newThreadPool, filling an absent thread factory,
 * rejection handler or priority with null. newExecutorServiceWithFactory likewise passes a null
 * handler. Nothing here keeps state or checks arguments, so naming, defaults and limits are
 * whatever JarvisConfigManager applies.
 */
package com.sankuai.android.jarvis;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 常用线程池的静态入口，均委托给{@link JarvisConfigManager}
 */
public final class JarvisExecutors {

  public static Executor getExecutor() {
    // Unlike the new* methods it takes no name and returns JarvisConfigManager's getExecutor
    // result unchanged.
    return JarvisConfigManager.getInstance().getExecutor();
  }

  /**
   * @param name 线程名
   * @param runnable 任务
   * @return 线程
   */
  public static Thread startThread(String name, Runnable runnable) {
    // The Thread returned is whatever JarvisConfigManager.startThread produces for this name and
    // runnable.
    return JarvisConfigManager.getInstance().startThread(name, runnable);
  }

  /**
   * @param name the name of the newExecutor
   */
  public static ExecutorService newExecutorService(String name) {
    // UuidSaver gets its save executor through this method, with the name uuid-save-executor.
    return JarvisConfigManager.getInstance().newExecutorService(name);
  }

  /**
   * @param name the name of the newExecutor
   */
  public static ExecutorService newExecutorServiceWithFactory(String name, ThreadFactory threadFactory) {
    // The cast on null fixes the parameter type for overload resolution; no rejection handler is
    // supplied.
    return JarvisConfigManager.getInstance().newExecutorServiceWithFactory(name, threadFactory, (RejectedExecutionHandler)null);
  }

  /**
   * @param threadPoolName the name of the executor
   * @param threadName thread name
   */
  public static ExecutorService newExecutorServiceWithTimeout(String threadPoolName, String threadName, long keepAliveTime) {
    // No TimeUnit is taken, so how keepAliveTime is interpreted is left to JarvisConfigManager.
    // threadPoolName and threadName are passed separately.
    return JarvisConfigManager.getInstance().newExecutorServiceWithTimeout(threadPoolName, threadName, keepAliveTime);
  }

  /**
   * @param name the name of the newExecutor
   * @param size the pool size of the newExecutor
   */
  public static ExecutorService newFixedExecutorService(String name, int size) {
    // size is forwarded without a range check.
    return JarvisConfigManager.getInstance().newFixedExecutorService(name, size);
  }

  public static ExecutorService newSingleExecutor(String name) {
    // Forwards the name only; the pool is built by JarvisConfigManager.newSingleExecutor.
    return JarvisConfigManager.getInstance().newSingleExecutor(name);
  }

  public static ScheduledExecutorService newScheduledExecutor(String name) {
    // Forwards the name only; see newScheduledExecutorWithSize to pass a pool size as well.
    return JarvisConfigManager.getInstance().newScheduledExecutor(name);
  }

  public static ScheduledExecutorService newScheduledExecutorWithSize(String name, int size) {
    // size is forwarded without a range check.
    return JarvisConfigManager.getInstance().newScheduledExecutorWithSize(name, size);
  }

  /**
   * 返回完全配置参数产生的线程池{@link ThreadPoolExecutor}
   *
   */
  public static ThreadPoolExecutor newThreadPool(String poolName,
                                                 int corePoolSize,
                                                 int maximumPoolSize,
                                                 long keepAliveTime,
                                                 TimeUnit unit,
                                                 BlockingQueue<Runnable> workQueue) {
    // Passes null for the factory, handler and priority. It is equivalent to
    // newThreadPoolWithHandler with those three arguments null.
    return JarvisConfigManager.getInstance().newThreadPool(poolName, corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, null, null, null);
  }

  public static ThreadPoolExecutor newThreadPoolWithPriority(String poolName,
                                                             int corePoolSize,
                                                             int maximumPoolSize,
                                                             long keepAliveTime,
                                                             TimeUnit unit,
                                                             BlockingQueue<Runnable> workQueue,
                                                             JarvisThreadPriority priority) {
    // Same as newThreadPool except that priority is forwarded. TracedRunnable applies such a
    // priority while a task runs.
    return JarvisConfigManager.getInstance().newThreadPool(poolName, corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, (ThreadFactory)null, (RejectedExecutionHandler)null, priority);
  }

  public static ThreadPoolExecutor newThreadPoolWithFactory(String poolName,
                                                            int corePoolSize,
                                                            int maximumPoolSize,
                                                            long keepAliveTime,
                                                            TimeUnit unit,
                                                            BlockingQueue<Runnable> workQueue,
                                                            ThreadFactory threadFactory) {
    // Only the thread factory is added; the handler and priority stay null.
    return JarvisConfigManager.getInstance().newThreadPool(poolName, corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, (RejectedExecutionHandler)null, (JarvisThreadPriority)null);
  }

  public static ThreadPoolExecutor newThreadPoolWithHandler(String poolName,
                                                            int corePoolSize,
                                                            int maximumPoolSize,
                                                            long keepAliveTime,
                                                            TimeUnit unit,
                                                            BlockingQueue<Runnable> workQueue,
                                                            ThreadFactory threadFactory,
                                                            RejectedExecutionHandler handler,
                                                            JarvisThreadPriority priority) {
    // The only variant that forwards all nine arguments unchanged.
    return JarvisConfigManager.getInstance().newThreadPool(poolName, corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler, priority);
  }
}
