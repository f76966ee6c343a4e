/*
 * An IOException subtype for a file that holds data which cannot be accepted; each constructor
 * just forwards its message and cause.
 */
package com.meituan.dio.exception;

import java.io.IOException;

/**
 * Dio 文件中存在非法数据
 */
public class IllegalDataException extends IOException {

    public IllegalDataException() {
    }

    public IllegalDataException(String message) {
        super(message);
    }

    public IllegalDataException(String message, Throwable cause) {
        super(message, cause);
    }

    public IllegalDataException(Throwable cause) {
        super(cause);
    }

}
