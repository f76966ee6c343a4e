/*
 * A public field holder filled from JSON; null when absent.
 */
package com.meituan.epassport.modules.password.model;

/**
 * The masked phone number of an account, shown where the SMS code is sent to.
 */
public class PhoneInfo {
    public String maskMobile;
}
