/*
 * Supplies a name and a description for an entry shown in a library list.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean;

public interface LibItemInfo {
    String getLibItemName();

    String getLibItemDes();
}
