package unnamed;

/**
 * Rethrows a Throwable with its own type when it matches, and otherwise wraps it unchecked.
 */
public class ThrowableUtils {
    /**
     * Throws t cast to clazz when t is an instance of it, e.g. an IOException with
     * IOException.class; otherwise returns normally.
     */
    public static <T extends Throwable> void rethrowIfInstance(Throwable t,
                                                               Class<T> clazz) throws T {
        if (clazz.isInstance(t)) {
            throw clazz.cast(t);
        }
    }

    /**
     * Errors and RuntimeExceptions are rethrown unchanged; anything else is wrapped in a new
     * RuntimeException. It never returns normally, and the return type lets callers write throw
     * toRuntime(t).
     */
    public static RuntimeException toRuntime(Throwable t) {
        rethrowIfInstance(t, Error.class);
        rethrowIfInstance(t, RuntimeException.class);
        throw new RuntimeException(t);
    }
}
