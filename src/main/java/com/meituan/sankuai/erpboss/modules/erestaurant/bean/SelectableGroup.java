/*
 * Contract for a named group with a sub-list and a selection flag; MappedWaiMaiSkusBean implements
 * it.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.bean;

import java.util.List;

public interface SelectableGroup {
    String getParentName();

    /**
     * Raw List, so callers must cast the elements themselves.
     */
    List getSubList();

    int getSubListSize();

    boolean isSelect();

    void setSelect(boolean select);
}
