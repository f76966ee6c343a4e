/*
 * Parcelable holder for a single nullable Integer id that can pass through a Parcel.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeleteAssortBean implements Parcelable {

    public Integer id;

    public DeleteAssortBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with the value, so a null id survives the round trip and
        // readValue below returns null rather than a number.
        dest.writeValue(this.id);
    }

    protected DeleteAssortBean(Parcel in) {
        // Integer's class loader is passed so readValue can rebuild the boxed value, and the cast
        // matches what writeValue stored.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<DeleteAssortBean> CREATOR = new Creator<DeleteAssortBean>() {
        @Override
        public DeleteAssortBean createFromParcel(Parcel source) {
            return new DeleteAssortBean(source);
        }

        @Override
        public DeleteAssortBean[] newArray(int size) {
            return new DeleteAssortBean[size];
        }
    };
}
