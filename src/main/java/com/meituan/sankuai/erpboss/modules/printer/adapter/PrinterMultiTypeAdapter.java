/*
 * A subclass of MultiTypeAdapter that adds nothing of its own.
 */
package com.meituan.sankuai.erpboss.modules.printer.adapter;

public class PrinterMultiTypeAdapter extends me.drakeet.multitype.MultiTypeAdapter {
}
