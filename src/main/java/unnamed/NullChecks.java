/*
 * Wraps Dagger's Preconditions.checkNotNull so that callers can reject a null value with their own
 * message and keep using the value inline.
 */
package unnamed;

/**
 * Null checks for the values the app's object graph hands out.
 */
public final class NullChecks {

    private NullChecks() {
    }

    /**
     * The value, or a NullPointerException with the message when it is null.
     */
    public static <T> T checkNotNull(T value, String message) {
        return dagger.internal.Preconditions.checkNotNull(value, message);
    }
}
