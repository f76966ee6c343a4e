/*
 * A read-only holder; result stays 0 when omitted.
 */
package com.meituan.epassport.network.model;

/**
 * Answer to a change (account name, password, sub account); result 1 is success.
 */
public class IntResult {
    private int result;

    public int getResult() {
        return result;
    }
}
