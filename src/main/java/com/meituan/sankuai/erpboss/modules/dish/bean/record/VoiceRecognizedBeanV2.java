/*
 * Parcelable pair of a keyword string and an integer dish category id, written and read in that
 * order.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.record;

import android.os.Parcel;
import android.os.Parcelable;

public class VoiceRecognizedBeanV2 implements Parcelable {
    public String keyword;
    public int dishCateId;

    public VoiceRecognizedBeanV2() {
    }

    /**
     * Reads keyword, then dishCateId, the same order writeToParcel uses; a null keyword stays
     * null.
     */
    protected VoiceRecognizedBeanV2(Parcel in) {
        this.keyword = in.readString();
        this.dishCateId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.keyword);
        dest.writeInt(this.dishCateId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VoiceRecognizedBeanV2> CREATOR = new Creator<VoiceRecognizedBeanV2>() {
        @Override
        public VoiceRecognizedBeanV2 createFromParcel(Parcel source) {
            return new VoiceRecognizedBeanV2(source);
        }

        @Override
        public VoiceRecognizedBeanV2[] newArray(int size) {
            return new VoiceRecognizedBeanV2[size];
        }
    };
}
