/*
 * Factory for named executors that delegates to JarvisExecutors, prefixing each name with "DDD-".
 * The shorter newThreadPool overloads fill in CPU-based sizes, a 10-second keep-alive and an
 * unbounded LinkedBlockingQueue, each passing down to the full overload.
 */
package unnamed;

import com.sankuai.android.jarvis.JarvisExecutors;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Clamped to 2..4 from cpuCount - 1: 1 CPU gives max(2, 0) = 2, 4 CPUs give 3, 8 CPUs give
     * min(7, 4) = 4.
     */
    private static final int corePoolSize = Math.max(2, Math.min(cpuCount - 1, 4));
    /**
     * Twice the CPU count plus one, e.g. 17 on 8 CPUs; used only by the defaulting overloads.
     */
    private static final int maxPoolSize = cpuCount * 2 + 1;

    public static ThreadPoolExecutor newThreadPool(String name,
                                                   int corePoolSize, int maxPoolSize,
                                                   long keepAliveTime, TimeUnit unit,
                                                   BlockingQueue<Runnable> workQueue) {
        return JarvisExecutors.newThreadPool(prefixName(name),
                corePoolSize, maxPoolSize, keepAliveTime, unit, workQueue);
    }

    public static ThreadPoolExecutor newThreadPool(String name,
                                                   long keepAliveTime, TimeUnit unit,
                                                   BlockingQueue<Runnable> workQueue) {
        return newThreadPool(name, corePoolSize, maxPoolSize, keepAliveTime, unit, workQueue);
    }

    public static ThreadPoolExecutor newThreadPool(String name, BlockingQueue<Runnable> workQueue) {
        return newThreadPool(name, 10L, TimeUnit.SECONDS, workQueue);
    }

    public static ThreadPoolExecutor newThreadPool(String name) {
        return newThreadPool(name, new LinkedBlockingQueue<Runnable>());
    }

    public static ScheduledExecutorService newScheduledPool(String name, int corePoolSize) {
        return JarvisExecutors.newScheduledExecutorWithSize(prefixName(name), corePoolSize);
    }

    private static String prefixName(String name) {
        return "DDD-" + name;
    }
}
