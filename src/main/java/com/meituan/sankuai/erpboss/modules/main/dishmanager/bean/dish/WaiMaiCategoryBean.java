/*
 * Category holding only a name, passed through a Parcel by writing and reading that single string;
 * a null name round-trips as null.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish;

import android.os.Parcel;
import android.os.Parcelable;

public class WaiMaiCategoryBean implements Parcelable {

    public String           name;

    public WaiMaiCategoryBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
    }

    /**
     * Reads the string from the same position where writeToParcel wrote it.
     */
    protected WaiMaiCategoryBean(Parcel in) {
        this.name = in.readString();
    }

    /**
     * Static CREATOR that Android's Parcelable mechanism uses to rebuild single instances and
     * arrays.
     */
    public static final Parcelable.Creator<WaiMaiCategoryBean> CREATOR = new Parcelable.Creator<WaiMaiCategoryBean>() {
        @Override
        public WaiMaiCategoryBean createFromParcel(Parcel source) {
            return new WaiMaiCategoryBean(source);
        }

        @Override
        public WaiMaiCategoryBean[] newArray(int size) {
            return new WaiMaiCategoryBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
