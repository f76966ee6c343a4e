/*
 * Contract for choosing a row layout from the item's own type value.
 */
package com.meituan.sankuai.cep.component.recyclerviewadapter.entity;

/**
 * A list item that says which of several layouts shows it.
 */
public interface MultiItemEntity {
    int getItemType();
}
