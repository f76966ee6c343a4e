/*
 * Hands out dagger's no-op MembersInjector, which injects nothing into the object it is given.
 */
package unnamed;

import dagger.MembersInjector;

/**
 * The members injector for classes that have nothing to inject: it leaves them as they are.
 */
public final class InjectorHolder {

    private InjectorHolder() {
    }

    public static MembersInjector<Object> instance() {
        return dagger.internal.MembersInjectors.noOp();
    }
}
