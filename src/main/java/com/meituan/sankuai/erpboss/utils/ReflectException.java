package com.meituan.sankuai.erpboss.utils;

/**
 * Any exception that can be thrown by the Reflection API.
 *
 */
public class ReflectException extends Exception {

    private static final long serialVersionUID = -6213149635297151442L;

    public ReflectException(String message) {
        super(message);
    }

    public ReflectException(String message, Throwable cause) {
        super(message, cause);
    }

    public ReflectException() {
        super();
    }

    public ReflectException(Throwable e) {
        super(e);
    }

}
