/*
 * Holds the binding status and warning text that ScanOrderDishActivity.showOrHideBindWarning reads
 * to show or hide its warning.
 */
package com.meituan.sankuai.erpboss.modules.main.home.bean;

/**
 * Whether the store has bound the bank account that QR-code ordering pays into (status 1 bound);
 * the scan-order menu shows its warning message from it.
 */
public class ScanOrderDishBean {
    public int bankAccountStatus;
    public String message;
}
