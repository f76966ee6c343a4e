/*
 * Carries an ordered list of category ids as a Parcelable, written with writeList and read back
 * into a new ArrayList of Integer, so the order of ids survives a round trip.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SaveCatesSortBean implements Parcelable {
    /**
     * The order of the ids is the content; the list passes through as given, with no sorting or
     * duplicate check.
     */
    public List<Integer> cateIds;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.cateIds);
    }

    public SaveCatesSortBean() {
    }

    protected SaveCatesSortBean(Parcel in) {
        this.cateIds = new ArrayList<Integer>();
        in.readList(this.cateIds, Integer.class.getClassLoader());
    }

    public static final Creator<SaveCatesSortBean> CREATOR = new Creator<SaveCatesSortBean>() {
        @Override
        public SaveCatesSortBean createFromParcel(Parcel source) {
            return new SaveCatesSortBean(source);
        }

        @Override
        public SaveCatesSortBean[] newArray(int size) {
            return new SaveCatesSortBean[size];
        }
    };
}
