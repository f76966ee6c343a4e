/*
 * Contract for views that offer bulk selection: select or clear all, and query the selected ids
 * and their count.
 */
package com.meituan.sankuai.erpboss.modules.printer.views;

import java.util.ArrayList;

public interface Selectable {
    void selectAll();
    void clearSelection();

    ArrayList<Integer> getSelectedIds();
    boolean isAllSelected();
    int getSelectedCount();
}
