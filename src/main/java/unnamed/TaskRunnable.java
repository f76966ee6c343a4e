package unnamed;

/**
 * A task handed to TaskDispatcher.
 */
public abstract class TaskRunnable implements Runnable {
}
