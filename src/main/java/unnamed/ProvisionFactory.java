package unnamed;

/**
 * A provider that a module method or constructor stands behind.
 */
public interface ProvisionFactory<T> extends ApiServiceProvider<T> {
}
