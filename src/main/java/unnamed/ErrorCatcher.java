/*
 * setLogger installs a global RxJavaPlugins handler, which replaces any handler set earlier.
 */
package unnamed;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * Catches the errors RxJava 2 cannot hand to anyone (a stream failing after its subscriber left)
 * and gives them to the logger instead of letting them end the app.
 */
public final class ErrorCatcher {

    /**
     * Where caught errors go.
     */
    public interface Logger {
        void log(String message);
    }

    private ErrorCatcher() {
    }

    public static void setLogger(Logger logger) {
        // Only the throwable's toString is logged, without a stack trace; logger must not be null
        // when an error arrives.
        RxJavaPlugins.setErrorHandler(throwable -> logger.log("undeliverable error: " + throwable));
    }
}
