/*
 * Parcelable type that also supplies a description text through getDes.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean;

import android.os.Parcelable;

public interface ICommonSortBean extends Parcelable {
    String getDes();
}
