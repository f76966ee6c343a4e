/*
 * The public field and its getter give the same value, which is 0 when the answer omits it.
 */
package com.meituan.epassport.modules.password.model;

/**
 * Answer to an SMS or phone step (send code, verify code, reset password, bind phone); result 1 is
 * success.
 */
public class PhoneResult {
    public int result;

    public int getResult() {
        return result;
    }
}
