package unnamed;

/**
 * Supplies one dependency of the app's object graph on each get().
 */
public interface ApiServiceProvider<T> extends javax.inject.Provider<T> {
}
