/*
 * Receives raw push text that failed to parse or had an unknown type.
 */
package unnamed;

public interface ErrorHandler2 {
    void onError(String failMsg);
}
