/*
 * Wraps a list of pay type ids so it can travel through an Android Parcel. The list is written
 * with writeList and read back into a new ArrayList of Integer.
 */
package com.meituan.sankuai.erpboss.modules.main.paymanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SavePayIds implements Parcelable {
    private List<Integer> payTypeIds;

    /**
     * Returns the held list itself, so the caller's changes to it show up in this object.
     */
    public List<Integer> getPayTypeIds() {
        return payTypeIds;
    }

    public void setPayTypeIds(List<Integer> payTypeIds) {
        this.payTypeIds = payTypeIds;
    }

    public SavePayIds() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.payTypeIds);
    }

    protected SavePayIds(Parcel in) {
        // The list is created first because readList adds into the list it is given.
        this.payTypeIds = new ArrayList<Integer>();
        in.readList(this.payTypeIds, Integer.class.getClassLoader());
    }

    public static final Creator<SavePayIds> CREATOR = new Creator<SavePayIds>() {
        @Override
        public SavePayIds createFromParcel(Parcel source) {
            return new SavePayIds(source);
        }

        @Override
        public SavePayIds[] newArray(int size) {
            return new SavePayIds[size];
        }
    };
}
