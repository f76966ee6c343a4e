/*
 * Carries an ordered list of SPU ids as a Parcelable; writeList stores the ids and the Parcel
 * constructor reads them back in the same order into a new ArrayList.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SaveDishSortBean implements Parcelable {
    /**
     * Nothing here checks the ids for duplicates or nulls; they pass through unchanged.
     */
    public List<Integer> spuIds;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.spuIds);
    }

    public SaveDishSortBean() {
    }

    protected SaveDishSortBean(Parcel in) {
        this.spuIds = new ArrayList<Integer>();
        in.readList(this.spuIds, Integer.class.getClassLoader());
    }

    public static final Creator<SaveDishSortBean> CREATOR = new Creator<SaveDishSortBean>() {
        @Override
        public SaveDishSortBean createFromParcel(Parcel source) {
            return new SaveDishSortBean(source);
        }

        @Override
        public SaveDishSortBean[] newArray(int size) {
            return new SaveDishSortBean[size];
        }
    };
}
