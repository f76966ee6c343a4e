/*
 * Returns the module unchanged, or throws NullPointerException through Dagger's
 * Preconditions.checkNotNull when it is null.
 */
package unnamed;

/**
 * Rejects a missing module while the app's object graph is built.
 */
public final class ModuleChecker {

    private ModuleChecker() {
    }

    public static <T> T checkNotNull(T module) {
        return dagger.internal.Preconditions.checkNotNull(module);
    }
}
