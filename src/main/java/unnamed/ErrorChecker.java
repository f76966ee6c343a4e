/*
 * Static checks on error codes and verify types; none of them throws, and each gives false for a
 * null input.
 */
package unnamed;

import com.meituan.android.yoda.retrofit.Error;

/**
 * Sorts verification errors: local ones (no network, no answer) carry a negative code, the server's
 * carry its own. A request code the server no longer accepts ends the verification.
 */
public final class ErrorChecker {

    /** The request reached no server. */
    static final int CODE_NETWORK = -1;
    /** The server's answer could not be used. */
    static final int CODE_UNKNOWN = -2;
    /** An image could not be loaded. */
    static final int CODE_IMAGE = -3;
    /** The request code has expired. */
    static final int CODE_REQUEST_EXPIRED = 121060;
    /** The request code has used up its attempts. */
    static final int CODE_ATTEMPTS_USED_UP = 121061;
    /** The verify method that stands for "nothing to verify". */
    private static final int TYPE_NO_VERIFY = 0;

    private ErrorChecker() {
    }

    /**
     * Whether the error arose on this device, which the host sees under one code.
     */
    public static boolean check(Error error) {
        // Any negative code counts: CODE_NETWORK -1, CODE_UNKNOWN -2 and CODE_IMAGE -3 give true,
        // while a server code such as 121060 gives false.
        return error != null && error.code < 0;
    }

    public static boolean isNetworkError(Error error) {
        return error != null && error.code == CODE_NETWORK;
    }

    public static boolean isCodeError(int code) {
        // Only the two request-code codes match; other server codes, and all local ones, give
        // false.
        return code == CODE_REQUEST_EXPIRED || code == CODE_ATTEMPTS_USED_UP;
    }

    public static boolean isNoVerifyNeeded(Integer type) {
        // The null check comes first because comparing a null Integer with an int would throw on
        // unboxing.
        return type != null && type == TYPE_NO_VERIFY;
    }
}
