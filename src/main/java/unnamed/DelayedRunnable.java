/*
 * Wraps a Runnable so that it runs at most once: run clears task after the task completes normally
 * and swallows any Throwable.
 */
package unnamed;

/**
 * Runnable包装
 */

public class DelayedRunnable implements Runnable {

    public Runnable task = null;

    /**
     * Carried for callers; run never reads it.
     */
    public long delayMillis;

    public DelayedRunnable(Runnable task) {
        this.task = task;
    }

    public DelayedRunnable(Runnable task, long delayMillis) {
        this.task = task;
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        try {
            if (task != null) {
                task.run();
                task = null;
            }
        } catch (Throwable e) {
            //ignore
        }
    }
}
