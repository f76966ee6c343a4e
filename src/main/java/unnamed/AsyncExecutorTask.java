/*
 * Runnable that AsyncExecutor.executeDelayed posts to the main Handler; when it runs, it forwards
 * the wrapped task to its owner's pool, which skips the task if the pool is no longer available.
 */
package unnamed;

final class AsyncExecutorTask implements Runnable {

    private final AsyncExecutor owner;
    private final Runnable task;

    private AsyncExecutorTask(AsyncExecutor owner, Runnable task) {
        this.owner = owner;
        this.task = task;
    }

    public static Runnable create(AsyncExecutor owner, Runnable task) {
        return new AsyncExecutorTask(owner, task);
    }

    @Override
    public void run() {
        owner.runOnExecutor(task);
    }

}
