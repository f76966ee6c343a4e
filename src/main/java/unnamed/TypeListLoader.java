/*
 * Runnable that calls fetchTypes on its TypeListCache with the stored callback; loadTypes runs it
 * on a new Thread, so fetchTypes and the callback run off the caller's thread.
 */
package unnamed;

final class TypeListLoader implements Runnable {
    private final TypeListCache cache;
    private final ResultCallback callback;

    private TypeListLoader(TypeListCache cache, ResultCallback callback) {
        this.cache = cache;
        this.callback = callback;
    }

    public static Runnable create(TypeListCache cache, ResultCallback callback) {
        return new TypeListLoader(cache, callback);
    }

    @Override
    public void run() {
        this.cache.fetchTypes(this.callback);
    }
}
