/*
 * Parcelable holder for one upload reply: a success flag and the image data, which ImageUploader
 * reads from each zipped response.
 */
package com.meituan.sankuai.erpboss.network.upload;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadResponseBean implements Parcelable {
    public boolean success;
    public UploadResponseImgBean data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor below reads fields in this same order, data then the success
        // byte; changing one side alone breaks unparceling.
        dest.writeParcelable(this.data, flags);
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
    }

    public UploadResponseBean() {
    }

    protected UploadResponseBean(Parcel in) {
        this.data = in.readParcelable(UploadResponseImgBean.class.getClassLoader());
        this.success = in.readByte() != 0;
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<UploadResponseBean> CREATOR = new Parcelable.Creator<UploadResponseBean>() {
        @Override
        public UploadResponseBean createFromParcel(Parcel source) {
            return new UploadResponseBean(source);
        }

        @Override
        public UploadResponseBean[] newArray(int size) {
            return new UploadResponseBean[size];
        }
    };
}
