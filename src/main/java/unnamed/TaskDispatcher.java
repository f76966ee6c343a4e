/*
 * Main-thread work goes through one Handler on the main looper. Background work goes to a
 * single-thread scheduled executor, so background tasks run one at a time in order of due time.
 * Background futures are kept by task so cancel can find them. post and postOrdered are aliases,
 * as are the three background entry points.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Where the mini-program container runs its tasks: post*, on the main thread (postIdle once the
 * main thread is idle); execute, dispatch and schedule, on a background thread. cancel drops a
 * task not yet run.
 */
public final class TaskDispatcher {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ScheduledExecutorService BACKGROUND = Executors.newSingleThreadScheduledExecutor();
    /**
     * Weak keys let an entry go once its task is no longer referenced elsewhere. The map is not
     * thread-safe, so every access locks it.
     */
    private static final Map<Runnable, Future<?>> SCHEDULED = new WeakHashMap<>();

    private TaskDispatcher() {
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    public static void postOrdered(Runnable task) {
        MAIN.post(task);
    }

    public static void postIdle(final Runnable task) {
        Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                task.run();
                // Returning false removes the idle handler, so the task runs only once.
                return false;
            }
        });
    }

    public static void execute(Runnable task) {
        dispatchDelayed(task, 0);
    }

    public static void dispatch(Runnable task) {
        dispatchDelayed(task, 0);
    }

    public static void schedule(Runnable task, long delayMillis) {
        dispatchDelayed(task, delayMillis);
    }

    public static void dispatchDelayed(Runnable task, long delayMillis) {
        // A delay of 0 runs the task as soon as the background thread is free.
        Future<?> future = BACKGROUND.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
        synchronized (SCHEDULED) {
            SCHEDULED.put(task, future);
        }
    }

    public static void cancel(Runnable task) {
        // Removes pending main-thread posts of the task and then its background future. Tasks
        // added through postIdle are not touched.
        MAIN.removeCallbacks(task);
        Future<?> future;
        synchronized (SCHEDULED) {
            future = SCHEDULED.remove(task);
        }
        if (future != null) {
            // Passing false lets a task that has already started finish; only a task still waiting
            // is dropped.
            future.cancel(false);
        }
    }
}
