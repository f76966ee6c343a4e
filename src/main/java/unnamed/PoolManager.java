/*
 * Keeps the size given to setPoolSize in a static field; the private constructor stops the class
 * from being instantiated.
 */
package unnamed;

/**
 * How many WebViews the web container keeps ready for reuse.
 */
public final class PoolManager {
    private static int poolSize;

    private PoolManager() {
    }

    public static void setPoolSize(int size) {
        poolSize = size;
    }
}
