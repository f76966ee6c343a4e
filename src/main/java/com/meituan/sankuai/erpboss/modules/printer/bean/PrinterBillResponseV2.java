/*
 * Bills of one category: a cate code paired with its list of bill entries.
 */
package com.meituan.sankuai.erpboss.modules.printer.bean;

import java.io.Serializable;
import java.util.List;

public class PrinterBillResponseV2 implements Serializable {
    public int cate;

    public List<PinterBillResp> bills;
}
