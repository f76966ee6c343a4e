/*
 * Runs Runnables on a cached thread pool, either at once or after a delay. A delayed task is
 * posted to a Handler on the main looper. When the delay ends, that Handler runs an
 * AsyncExecutorTask, which hands the runnable back to the pool through runOnExecutor, so the
 * runnable itself still runs on a pool thread. Both paths silently skip the work once the pool is
 * shut down or terminated.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncExecutor {

    /**
     * Created lazily by ensureHandler on the first positive delay; it stays null if only immediate
     * tasks are submitted.
     */
    private Handler mainHandler; //If no delay, executor in thread pool immediately, no mainHandler needed
    private ExecutorService executor; //线程池

    private AsyncExecutor() {
        executor = Executors.newCachedThreadPool();
    }

    public static AsyncExecutor create() {
        return new AsyncExecutor();
    }

    /**
     * 无延迟的异步执行
     *
     * @param runnable 待执行的代码段
     * @return 本执行器本身
     */
    public AsyncExecutor execute(Runnable runnable) {
        executeDelayed(runnable, 0);
        return this;
    }

    /**
     * 有延迟的异步执行
     *
     * @param delay 延迟时间，单位毫秒
     * @param runnable 待执行的一段代码
     * @return 异步执行器本身
     */
    public AsyncExecutor executeDelayed(Runnable runnable, long delay) {
        if (!isUnavailable()) {
            // Zero and negative delays both go straight to the pool.
            if (delay <= 0) {
                executor.execute(runnable);
            }
            else {
                ensureHandler();
                // The main-thread Handler only times the delay; runOnExecutor checks availability
                // again when the task fires, so a pool shut down during the delay drops the task.
                mainHandler.postDelayed(AsyncExecutorTask.create(this, runnable), delay);
            }
        }
        return this;
    }

    final void runOnExecutor(Runnable runnable) {
        if (!isUnavailable()) {
            executor.execute(runnable);
        }
    }

    private void ensureHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public boolean isUnavailable() {
        return executor == null || executor.isShutdown() || executor.isTerminated();
    }
}
