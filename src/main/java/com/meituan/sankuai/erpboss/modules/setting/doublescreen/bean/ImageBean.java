/*
 * Parcelable image record made of an id, a URL and a size. Equality compares all three fields, and
 * the class also gives URL variants for thumbnails.
 */
package com.meituan.sankuai.erpboss.modules.setting.doublescreen.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ImageBean implements Parcelable {

    public int id;
    public String url;
    public long size;

    public ImageBean() {
    }

    public ImageBean(String url) {
        this.url = url;
    }

    public ImageBean(String url, long size) {
        this.url = url;
        this.size = size;
    }

    public long getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Appends a fixed suffix to the URL. A null URL gives the text "null" followed by the suffix.
     */
    public String getThumbnailUrl() {
        return url + "@256w_144h_2e";
    }

    public String getThumbDishUrl() {
        return url;
    }

    @Override
    public boolean equals(Object obj) {
        // For the same instance, or for an object that is not an ImageBean, the check falls back
        // to Object equality. That gives true for the same instance and false otherwise.
        if (this == obj || !(obj instanceof ImageBean)) {
            return super.equals(obj);
        }
        return (id == ((ImageBean) obj).id) && (size == ((ImageBean) obj).size) && TextUtils.equals(url, ((ImageBean) obj).url);
    }

    @Override
    public int hashCode() {
        // Example: id 1, size 10 and an empty URL give 1, then 31*1+10=41, then 31*41+0=1271.
        int h = id;
        h = 31 * h + (int) size;
        h = 31 * h + (TextUtils.isEmpty(url) ? 0 : url.hashCode());
        return h;
    }

    public static final Parcelable.Creator<ImageBean> CREATOR = new Parcelable.Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel in) {
            return new ImageBean(in);
        }

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order id, url, size must match the read order in the parcel constructor below.
        dest.writeInt(this.id);
        dest.writeString(this.url);
        dest.writeLong(this.size);
    }

    protected ImageBean(Parcel in) {
        this.id = in.readInt();
        this.url = in.readString();
        this.size = in.readLong();
    }

    @Override
    public String toString() {
        return "ImageBean{" +
                "id=" + id +
                ", url='" + url + '\'' +
                ", size=" + size +
                '}';
    }
}
