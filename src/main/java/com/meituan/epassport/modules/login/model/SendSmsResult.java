/*
 * A read-only holder; the result stays 0 when the answer omits it.
 */
package com.meituan.epassport.modules.login.model;

/**
 * Answer to sending a login SMS or voice code; result 1 means the code was sent.
 */
public class SendSmsResult {
    private int result;

    public int getResult() {
        return result;
    }
}
