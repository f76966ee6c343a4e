package unnamed;

/**
 * A provider that a module method or constructor stands behind.
 */
public interface Factory<T> extends ApiServiceProvider<T> {
}
