package unnamed;

/**
 * The task that tells a page its sub package has loaded.
 */
public abstract class LoadCompleteTask implements Runnable {
}
