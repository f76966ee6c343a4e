/*
 * A Parcelable value for one uploaded image, so that a list of them can travel in an Intent or a
 * Bundle. It is also Comparable, so such a list sorts by index. The parcel constructor and
 * writeToParcel must handle the four fields in the same order: index, name, link, size.
 */
package com.meituan.sankuai.erpboss.network.upload;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One uploaded image: its original name, address and size; index is its place among the images
 * of one upload, by which they sort.
 */
public class UploadResponseImgBean implements Parcelable, Comparable<UploadResponseImgBean> {

    /**
     * This field is public and written directly, and it is the only field compareTo looks at.
     */
    public int index;
    private String originalFileName;
    private String originalLink;
    private long originalFileSize;

    public UploadResponseImgBean() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, and changing one side
     * without the other shifts every later field.
     */
    protected UploadResponseImgBean(Parcel in) {
        index = in.readInt();
        originalFileName = in.readString();
        originalLink = in.readString();
        originalFileSize = in.readLong();
    }

    public String getOriginalFileName() {
        return originalFileName;
    }

    public String getOriginalLink() {
        return originalLink;
    }

    public long getOriginalFileSize() {
        return originalFileSize;
    }

    @Override
    public int compareTo(UploadResponseImgBean other) {
        // The comparison avoids subtraction, so extreme indices cannot overflow. For example,
        // index 2 against 5 gives -1, and equal indices give 0, so images with the same index keep
        // the order a stable sort leaves them in.
        return index < other.index ? -1 : (index == other.index ? 0 : 1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(originalFileName);
        dest.writeString(originalLink);
        dest.writeLong(originalFileSize);
    }

    /**
     * This is the Creator Android uses to rebuild the object from a parcel, through the protected
     * constructor.
     */
    public static final Creator<UploadResponseImgBean> CREATOR = new Creator<UploadResponseImgBean>() {
        @Override
        public UploadResponseImgBean createFromParcel(Parcel source) {
            return new UploadResponseImgBean(source);
        }

        @Override
        public UploadResponseImgBean[] newArray(int size) {
            return new UploadResponseImgBean[size];
        }
    };
}
