/*
 * Carries a search keyword and a category id as a Parcelable, writing and reading the two fields
 * in the same order: keyword, then cateId.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DishSpuByVoice implements Parcelable {

    public DishSpuByVoice() {
    }
    public String keyword;
    public int cateId;
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.keyword);
        dest.writeInt(this.cateId);
    }

    /**
     * Reads in writeToParcel's order; swapping the two lines would read the string slot as the
     * int.
     */
    protected DishSpuByVoice(Parcel in) {
        this.keyword = in.readString();
        this.cateId = in.readInt();
    }

    public static final Parcelable.Creator<DishSpuByVoice> CREATOR = new Parcelable.Creator<DishSpuByVoice>() {
        @Override
        public DishSpuByVoice createFromParcel(Parcel source) {
            return new DishSpuByVoice(source);
        }

        @Override
        public DishSpuByVoice[] newArray(int size) {
            return new DishSpuByVoice[size];
        }
    };
}
