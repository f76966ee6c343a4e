/*
 * Plain public-field holder for an account's type, token and name.
 */
package com.components.erp.lib.settle.bean;

/**
 * 账号信息
 */

public class AccountInfo2 {
    public int type;
    public String token;
    public String name;
}
