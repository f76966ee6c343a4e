package unnamed;

/**
 * The task that destroys an engine once no page holds it.
 */
public abstract class DestroyCallback implements Runnable {
}
