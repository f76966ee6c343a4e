/*
 * Holds no state; the private constructor leaves only the nested Extra type usable.
 */
package unnamed;

/**
 * Account configuration; the host gives no extra part.
 */
public final class AccountConfig {

    private AccountConfig() {
    }

    public static class Extra {
    }
}
