/*
 * Lazy holder: createValue runs under this object's lock on first access; a null result is
 * recomputed on the next call.
 */
package unnamed;

public abstract class LazyValue<T> {
    private volatile T value;

    public T getValue() {
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    value = createValue();
                }
            }
        }
        return value;
    }

    protected abstract T createValue();
}
