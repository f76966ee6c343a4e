/*
 * One combo group with its id, name, amount, choice type and sku list. equals treats two groups as
 * equal whenever their hashCode values match. hashCode folds id, name, amount, skuList and type
 * together with factor 31.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish;

import java.io.Serializable;
import java.util.List;

public class ComboGroupTO implements Serializable{

    public int    id;
    public String name;
    public int    amount;
    public int    type;//0单选1多选
    public List<ComboSkuTO> skuList;

    @Override
    public int hashCode() {
       int hash = id*31+(name!=null?name.hashCode():0);
       hash = hash*31+amount;
       hash = hash * 31 + (skuList != null ? skuList.hashCode() : 0);
       hash = 31 * hash + type;
       return hash;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ComboGroupTO && obj.hashCode() == hashCode();
    }
}
