/*
 * Tells whether a user is logged in; token binding and unbinding are skipped otherwise.
 */
package unnamed;

public interface LoginChecker {
    boolean isLoggedIn();
}
