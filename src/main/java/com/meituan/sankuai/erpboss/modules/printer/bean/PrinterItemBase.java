/*
 * Base for printer items, each of which must describe itself as a string.
 */
package com.meituan.sankuai.erpboss.modules.printer.bean;

public abstract class PrinterItemBase {
    /**
     * 描述 String 类型
     */
    public abstract String describe();
}
