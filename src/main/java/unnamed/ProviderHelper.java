/*
 * Wraps a provider in dagger's DoubleCheck and adapts it back to ApiServiceProvider, so the
 * instance is cached per returned provider.
 */
package unnamed;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * Makes a provider hand out one shared instance: the first get() creates it, later calls return
 * it; dagger's DoubleCheck does the locking.
 */
public final class ProviderHelper {

    private ProviderHelper() {
    }

    public static <T> ApiServiceProvider<T> provider(ApiServiceProvider<T> delegate) {
        // Each call builds its own cache, so two wraps of the same delegate hand out two separate
        // instances.
        final Provider<T> shared = DoubleCheck.provider(delegate);
        return new ApiServiceProvider<T>() {
            @Override
            public T get() {
                return shared.get();
            }
        };
    }
}
