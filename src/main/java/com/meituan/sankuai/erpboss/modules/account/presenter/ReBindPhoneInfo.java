/*
 * Holds the old and new phone numbers for rebinding an account's phone; being Serializable, it can
 * travel in a Bundle or Intent extra.
 */
package com.meituan.sankuai.erpboss.modules.account.presenter;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class ReBindPhoneInfo implements Serializable {
    private String oldPhone;
    private String newPhone;

    public void setOldPhone(String oldPhone) {
        this.oldPhone = oldPhone;
    }

    public String getOldPhone() {
        return oldPhone;
    }

    public void setNewPhone(String newPhone) {
        this.newPhone = newPhone;
    }

    public String getNewPhone() {
        return newPhone;
    }
}
