/*
 * Holds an int type and a dish name and can pass through an Android Parcel; writeToParcel writes
 * the int then the string, and the protected Parcel constructor must read them back in that same
 * order.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.combo;

import android.os.Parcel;
import android.os.Parcelable;

public class ComboReason implements Parcelable {

    public int type;
    public String dishName;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.dishName);
    }
    public ComboReason(){}

    protected ComboReason(Parcel in) {
        this.type = in.readInt();
        this.dishName = in.readString();
    }

    /**
     * Entry point Android uses to rebuild ComboReason objects and arrays of them.
     */
    public static final Parcelable.Creator<ComboReason> CREATOR = new Parcelable.Creator<ComboReason>() {
        @Override
        public ComboReason createFromParcel(Parcel source) {
            return new ComboReason(source);
        }

        @Override
        public ComboReason[] newArray(int size) {
            return new ComboReason[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
