/*
 * Parcelable holder for a status label, its chosen flag and a preference key. writeToParcel and
 * the Parcel constructor must use the same order: statusName, choose, spKey.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.dish;

import android.os.Parcel;
import android.os.Parcelable;

public class StatusItemBean implements Parcelable {
    public String  statusName;
    public boolean choose;
    public String  spKey;

    public StatusItemBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.statusName);
        // choose travels as one byte, 1 for true and 0 for false. On reading, any nonzero byte
        // becomes true.
        dest.writeByte(this.choose ? (byte) 1 : (byte) 0);
        dest.writeString(this.spKey);
    }

    protected StatusItemBean(Parcel in) {
        this.statusName = in.readString();
        this.choose = in.readByte() != 0;
        this.spKey = in.readString();
    }

    public static final Parcelable.Creator<StatusItemBean> CREATOR = new Parcelable.Creator<StatusItemBean>() {
        @Override
        public StatusItemBean createFromParcel(Parcel in) {
            return new StatusItemBean(in);
        }

        @Override
        public StatusItemBean[] newArray(int size) {
            return new StatusItemBean[size];
        }
    };
}
