/*
 * A read-only holder filled from JSON; an absent field leaves bindMobile and intercode at 0 and
 * phone null, which reads as no phone bound.
 */
package com.meituan.epassport.modules.bindphone.model;

import java.io.Serializable;

/**
 * The signed-in account's phone binding: bindMobile 1 when a phone is bound, with its area code and
 * number.
 */
public class BizInfoResult implements Serializable {
    private int bindMobile;
    private int intercode;
    private String phone;

    public int getBindMobile() {
        return bindMobile;
    }

    public int getIntercode() {
        return intercode;
    }

    public String getPhone() {
        return phone;
    }
}
