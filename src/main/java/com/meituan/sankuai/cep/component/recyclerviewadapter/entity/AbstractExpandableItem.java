/*
 * Base for an expandable list item: it holds the expanded flag and a sub-item list made on demand,
 * and leaves getLevel to subclasses.
 */
package com.meituan.sankuai.cep.component.recyclerviewadapter.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * An expandable item that keeps its sub-items in a list; it starts collapsed.
 */
public abstract class AbstractExpandableItem<T> implements IExpandable<T> {

    protected boolean mExpandable = false;
    /**
     * Null until set or until the first addSubItem, so getSubItems can return null.
     */
    protected List<T> mSubItems;

    @Override
    public boolean isExpanded() {
        return mExpandable;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpandable = expanded;
    }

    @Override
    public List<T> getSubItems() {
        return mSubItems;
    }

    public void setSubItems(List<T> list) {
        mSubItems = list;
    }

    public void addSubItem(T subItem) {
        if (mSubItems == null) {
            mSubItems = new ArrayList<>();
        }
        mSubItems.add(subItem);
    }
}
