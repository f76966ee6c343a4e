/*
 * Pairs each paper width code the server sends with its display text; PinterResp.width holds this
 * code, as that field's comment says.
 */
package com.meituan.sankuai.erpboss.modules.printer.bean;

/**
 * Description:打印机的小票宽度常量类
 **/

public enum PrinterPageWidth {
    //80mm
    WIDTH_80(80,"80mm"),
    //58mm
    WIDTH_58(58,"58mm"),
    //40*30mm
    WIDTH_101(101,"40*30mm"),
    //50*30mm
    WIDTH_102(102,"50*30mm");

    //服务器传过来的打印机小票宽度
    public int code;
    //宽度对应的描述
    public String desc;

    PrinterPageWidth(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }
}
