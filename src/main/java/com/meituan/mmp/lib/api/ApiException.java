/*
 * A checked exception carrying only a message, for container calls that cannot be carried out.
 */
package com.meituan.mmp.lib.api;

/**
 * A call the container can't carry out (a bad page path, a missing page).
 */
public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
