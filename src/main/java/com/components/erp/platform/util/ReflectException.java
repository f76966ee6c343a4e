/*
 * Unchecked, so callers of reflection helpers need not declare the wrapped checked exceptions.
 */
package com.components.erp.platform.util;

/**
 * Wraps the checked exceptions of a failed reflective lookup.
 */
public class ReflectException extends RuntimeException {

    public ReflectException(Throwable cause) {
        super(cause);
    }
}
