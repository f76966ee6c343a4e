/*
 * A minimal Parcelable contract for items that expose a name.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.assort;

import android.os.Parcelable;

/**
 * Function ：通用排序数据
 */
public interface NormalSortData extends Parcelable{
    String getName();
}
