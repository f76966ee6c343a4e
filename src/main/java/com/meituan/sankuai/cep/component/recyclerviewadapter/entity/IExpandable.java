/*
 * Contract an adapter uses to read and toggle an item's expanded state and to reach its child
 * items and depth.
 */
package com.meituan.sankuai.cep.component.recyclerviewadapter.entity;

import java.util.List;

/**
 * A list item with items under it that the list can show or hide.
 */
public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    /**
     * The depth of the item, 0 for the top.
     */
    int getLevel();
}
