package unnamed;

/**
 * A provider that a module method or constructor stands behind.
 */
public interface ValueFactory<T> extends ApiServiceProvider<T> {
}
