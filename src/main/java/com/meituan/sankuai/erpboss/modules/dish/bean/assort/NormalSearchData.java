/*
 * Extends the name-bearing sort contract with a choose flag that implementers read and set.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.assort;

/**
 * Function ：通用搜索数据
 */
public interface NormalSearchData extends NormalSortData{
    boolean isChoose();
    void setChoose(boolean choose);
}
