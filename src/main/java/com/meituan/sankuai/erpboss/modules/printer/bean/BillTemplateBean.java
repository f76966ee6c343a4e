/*
 * A bill entry that also carries a category name, which the one-argument constructor sets.
 */
package com.meituan.sankuai.erpboss.modules.printer.bean;

public class BillTemplateBean extends PinterBillResp {

    public BillTemplateBean() {
    }

    public BillTemplateBean(String cateName) {
        this.cateName = cateName;
    }

    public String cateName;
}
