/*
 * A Parcelable contract for a name plus a readable and settable choose flag, declared separately
 * from NormalSortData.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.assort;

import android.os.Parcelable;

/**
 * Function ：通用排序搜索数据
 */
public interface NormalSortAndSearchData extends Parcelable{
    String getName();
    boolean isChoose();
    void setChoose(boolean choose);
}
