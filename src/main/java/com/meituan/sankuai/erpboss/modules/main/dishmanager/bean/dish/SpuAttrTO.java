/*
 * Serializable dish parameter: a name and the list of values it may take. It has plain getters and
 * setters over fields that are also public.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish;

import java.io.Serializable;
import java.util.List;

/**
 * 商品参数：a named dish param and its values, e.g. "辣度" with ["微辣", "中辣"].
 */
public class SpuAttrTO implements Serializable {
    public String name;
    /**
     * The values keep the order they were given in.
     */
    public List<String> valueList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getValueList() {
        return valueList;
    }

    public void setValueList(List<String> valueList) {
        this.valueList = valueList;
    }
}
