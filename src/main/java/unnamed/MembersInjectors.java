/*
 * Lets an injection run inline within an expression, since injectMembers returns the same instance
 * it filled.
 */
package unnamed;

import dagger.MembersInjector;

/**
 * Runs a members injector on an instance and hands the instance back.
 */
public final class MembersInjectors {

    private MembersInjectors() {
    }

    public static <T> T injectMembers(MembersInjector<T> injector, T instance) {
        injector.injectMembers(instance);
        return instance;
    }
}
