/*
 * Parcelable set of five boolean sync flags for a dish edit. All flags default to false and travel
 * as one byte each, in declaration order.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.dish;

import android.os.Parcel;
import android.os.Parcelable;

public class DishEditStatusBean implements Parcelable {

    public boolean syncDishName;
    public boolean syncPicture;
    public boolean syncDishAttr;
    public boolean syncDishDesc;
    public boolean syncMinCount;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in declaration order as 1 or 0. Example: with only syncPicture set, the parcel
        // holds 0, 1, 0, 0, 0. The parcel constructor must read in the same order, or values land
        // in the wrong flags.
        dest.writeByte(this.syncDishName ? (byte) 1 : (byte) 0);
        dest.writeByte(this.syncPicture ? (byte) 1 : (byte) 0);
        dest.writeByte(this.syncDishAttr ? (byte) 1 : (byte) 0);
        dest.writeByte(this.syncDishDesc ? (byte) 1 : (byte) 0);
        dest.writeByte(this.syncMinCount ? (byte) 1 : (byte) 0);
    }

    public DishEditStatusBean() {
    }

    protected DishEditStatusBean(Parcel in) {
        // A nonzero byte becomes true, and writeToParcel only ever writes 1 or 0.
        this.syncDishName = in.readByte() != 0;
        this.syncPicture = in.readByte() != 0;
        this.syncDishAttr = in.readByte() != 0;
        this.syncDishDesc = in.readByte() != 0;
        this.syncMinCount = in.readByte() != 0;
    }

    public static final Parcelable.Creator<DishEditStatusBean> CREATOR = new Parcelable.Creator<DishEditStatusBean>() {
        @Override
        public DishEditStatusBean createFromParcel(Parcel source) {
            return new DishEditStatusBean(source);
        }

        @Override
        public DishEditStatusBean[] newArray(int size) {
            return new DishEditStatusBean[size];
        }
    };

}
