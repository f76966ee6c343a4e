/*
 * Subtype of DishItemInfo for SKU entries that adds no methods of its own.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean;

public interface DishSkuInfo extends DishItemInfo {

}
