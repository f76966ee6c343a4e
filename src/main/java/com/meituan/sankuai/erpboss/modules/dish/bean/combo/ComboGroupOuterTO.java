/*
 * Wraps one ComboGroupTO in a field named group, adding one level of nesting.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.combo;

import java.io.Serializable;

public class ComboGroupOuterTO implements Serializable{
    //套餐组的信息
    public ComboGroupTO group;
}
