package com.meituan.sankuai.erpboss.modules.main.home.bean;

/**
 * Whether the store has bound the bank account that QR-code ordering pays into; the scan-order
 * menu shows its warning from it.
 */
public class ScanOrderDishBean {
}
