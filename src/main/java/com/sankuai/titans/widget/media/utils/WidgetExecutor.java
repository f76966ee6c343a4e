/*
 * Runs widget work on one process-wide thread pool and hands results to the main thread.
 * getInstance returns the single instance, created lazily by the holder class; execute sends
 * runnables to the pool, while post and postDelayed2 schedule them on the main looper.
 */
package com.sankuai.titans.widget.media.utils;

import android.os.Handler;
import android.os.Looper;

import com.sankuai.android.jarvis.JarvisExecutors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class WidgetExecutor {

    private final ExecutorService executor;

    private WidgetExecutor() {
        int cpuCount = Runtime.getRuntime().availableProcessors();
        String Namespace2 = "titans-widget-thread";
        // Core size is 1 and the maximum is twice the CPU count, so 8 threads on 4 CPUs, with idle
        // extra threads ending after 60 seconds. SynchronousQueue stores no tasks, so a submission
        // needs a free or new thread.
        executor =
                JarvisExecutors.newThreadPoolWithFactory(Namespace2,
                        1, cpuCount * 2,
                        60L, TimeUnit.SECONDS,
                        new SynchronousQueue<Runnable>(),
                        new ThreadFactory() {
                            private final AtomicInteger threadCount = new AtomicInteger(1);
                            @Override
                            public Thread newThread(Runnable r) {
                                // Names join the namespace with a counter starting at 1, giving
                                // titans-widget-thread1, titans-widget-thread2 and so on.
                                Thread result = new Thread(r,
                                        Namespace2 + threadCount.getAndIncrement());
                                result.setPriority(Thread.NORM_PRIORITY);
                                return result;
                            }
                        });
    }

    public static WidgetExecutor getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * A rejected submission is run on a separate new thread; any other failing submission is
     * swallowed, so the runnable is then silently never run and its callbacks never fire.
     */
    public void execute(Runnable runnable) {
        try {
            executor.execute(runnable);
        } catch (RejectedExecutionException e) {
            new Thread(runnable).start();
        } catch (Throwable e) {

        }
    }

    public void post(Runnable runnable) {
        postDelayed2(runnable, 0);
    }

    /**
     * A new Handler on the main looper is made for each call, and the runnable runs on the main
     * thread after at least delayMillis.
     */
    public void postDelayed2(Runnable runnable, long delayMillis) {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * The instance is created when getInstance first initializes this holder class, which the JVM
     * does once and under its class-initialization lock.
     */
    private static final class InstanceHolder {
        private static final WidgetExecutor instance = new WidgetExecutor();
    }
}
