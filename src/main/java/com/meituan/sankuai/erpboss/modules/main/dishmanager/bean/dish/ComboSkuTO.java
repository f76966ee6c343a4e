/*
 * One sku inside a combo, with nullable Integer prices alongside its count and limit.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish;

import java.io.Serializable;

public class ComboSkuTO implements Serializable {

    public int    skuId;
    public int    no;
    public String name;
    public String specs;       // 规格信息
    public Integer originPrice; // 原价 单位/分
    public Integer comboPrice;  // 套餐价 单位/分
    public int amount;      // 数量
    public int limit;       // 限购

    @Override
    public int hashCode() {
        // Folds every field into the hash with factor 31, treating null strings and prices as 0;
        // ComboGroupTO's hash picks this up through skuList.hashCode().
        int hash = skuId*31+no;
        hash = hash*31+(name!=null?name.hashCode():0);
        hash = hash*31+(specs!=null?specs.hashCode():0);
        hash = hash*31+(originPrice!=null?originPrice.hashCode():0);
        hash = hash*31+(comboPrice!=null?comboPrice.hashCode():0);
        hash = hash*31+amount;
        hash = 31*hash+limit;
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality stays Object identity, even though hashCode is built from field values.
        return super.equals(obj);
    }
}
