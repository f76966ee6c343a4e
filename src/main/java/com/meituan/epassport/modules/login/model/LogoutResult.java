/*
 * A holder with one private result field and no getters.
 */
package com.meituan.epassport.modules.login.model;

/**
 * Answer to a logout; the SDK only needs it to arrive.
 */
public class LogoutResult {
    private int result;
}
