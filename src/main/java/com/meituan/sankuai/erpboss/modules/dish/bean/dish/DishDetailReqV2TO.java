/*
 * Parcelable request naming one dish by id, with two boolean flags for extra data. The fields are
 * parcelled as id, needWaiMai, needDishCate, in that order.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.dish;

import android.os.Parcel;
import android.os.Parcelable;

public class DishDetailReqV2TO implements Parcelable {

    public int id;
    public boolean needWaiMai;
    public boolean needDishCate;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        // Each boolean travels as one byte: 1 for true and 0 for false.
        dest.writeByte(this.needWaiMai ? (byte) 1 : (byte) 0);
        dest.writeByte(this.needDishCate ? (byte) 1 : (byte) 0);
    }

    public DishDetailReqV2TO() {
    }

    protected DishDetailReqV2TO(Parcel in) {
        this.id = in.readInt();
        // Any nonzero byte reads back as true. The reads must mirror the write order exactly.
        this.needWaiMai = in.readByte() != 0;
        this.needDishCate = in.readByte() != 0;
    }

    public static final Parcelable.Creator<DishDetailReqV2TO> CREATOR = new Parcelable.Creator<DishDetailReqV2TO>() {
        @Override
        public DishDetailReqV2TO createFromParcel(Parcel source) {
            return new DishDetailReqV2TO(source);
        }

        @Override
        public DishDetailReqV2TO[] newArray(int size) {
            return new DishDetailReqV2TO[size];
        }
    };
}
