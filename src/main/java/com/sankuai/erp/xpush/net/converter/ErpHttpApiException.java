/*
 * Carries a server error code and message as an IOException, so it travels the same error path as
 * network failures.
 */
package com.sankuai.erp.xpush.net.converter;

import java.io.IOException;

public class ErpHttpApiException extends IOException {

    public int code;
    public String message;

    public ErpHttpApiException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }
}
