/*
 * An immutable pair set once in the constructor; neither value is checked, so a caller may pass
 * any string or flag.
 */
package com.meituan.epassport.modules.login.model;

/**
 * A remembered password of one account in the login history: the encrypted password ("" when it
 * is not remembered) and whether to remember it (1) or not (0).
 */
public class AccountSavingInfo {
    private String password;
    private int rememberPwd;

    public AccountSavingInfo(String password, int rememberPwd) {
        this.password = password;
        this.rememberPwd = rememberPwd;
    }

    public String getPassword() {
        return password;
    }

    public int getRememberPwd() {
        return rememberPwd;
    }
}
