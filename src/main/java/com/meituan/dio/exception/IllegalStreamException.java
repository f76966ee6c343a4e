/*
 * An IOException subtype for an I/O stream found in an unexpected state while reading or writing;
 * the constructors forward message and cause unchanged.
 */
package com.meituan.dio.exception;

import java.io.IOException;

/**
 * Dio 读写过程中IO状态不正常
 */
public class IllegalStreamException extends IOException {

    public IllegalStreamException() {
    }

    public IllegalStreamException(String message) {
        super(message);
    }

    public IllegalStreamException(String message, Throwable cause) {
        super(message, cause);
    }

    public IllegalStreamException(Throwable cause) {
        super(cause);
    }

}
