package unnamed;

/**
 * Result of an operation: either success or an error carrying a status code and exception.
 */
public interface ResultCallback {

    /**
     * on success
     */
    void onSuccess();

    /**
     * on error
     */
    void onError(int statusCode, Exception e);
}
