/*
 * Wraps an ordered list of Integer spuIds in a Parcelable so it can pass through an Android Parcel
 * and be recreated via CREATOR.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.dish;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class SaveDishSortBeanV2 implements Parcelable {

    public List<Integer> spuIds;

    public SaveDishSortBeanV2() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.spuIds);
    }

    protected SaveDishSortBeanV2(Parcel in) {
        // readList needs a target list, so one is allocated first. The ids come back in the order
        // writeList wrote them.
        this.spuIds = new ArrayList<Integer>();
        in.readList(this.spuIds, Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SaveDishSortBeanV2> CREATOR = new Creator<SaveDishSortBeanV2>() {
        @Override
        public SaveDishSortBeanV2 createFromParcel(Parcel source) {
            return new SaveDishSortBeanV2(source);
        }

        @Override
        public SaveDishSortBeanV2[] newArray(int size) {
            return new SaveDishSortBeanV2[size];
        }
    };
}
