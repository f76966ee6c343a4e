/*
 * Callback that receives a Throwable through onError.
 */
package unnamed;

public interface ErrorReporter {
    void onError(Throwable th);
}
