/*
 * An IOException subtype signalling that a file is not in the expected format; its constructors
 * pass message and cause straight through.
 */
package com.meituan.dio.exception;

import java.io.IOException;

/**
 * 文件不是 Dio 格式
 */
public class NonDioFileException extends IOException {

    public NonDioFileException() {
    }

    public NonDioFileException(String message) {
        super(message);
    }

    public NonDioFileException(String message, Throwable cause) {
        super(message, cause);
    }

    public NonDioFileException(Throwable cause) {
        super(cause);
    }
}
