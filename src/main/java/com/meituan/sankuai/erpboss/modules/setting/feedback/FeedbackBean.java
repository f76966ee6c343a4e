/*
 * Parcelable feedback record holding a type, text content, attached files, a contact phone and a
 * status. Each attached file is itself a parcelable pair of type and URL. Writing and reading walk
 * the fields in the same order, and the file list is rebuilt through the nested type's CREATOR.
 */
package com.meituan.sankuai.erpboss.modules.setting.feedback;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FeedbackBean implements Parcelable {
    public int type;
    public String content;
    public List<FileBean> files;
    public String contactPhone;//联系电话
    public int status;

    /**
     * Package-private nested type. Its CREATOR is what createTypedArrayList uses to rebuild the
     * files list.
     */
    static class FileBean implements Parcelable {
        public int type;
        public String url;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.type);
            dest.writeString(this.url);
        }

        public FileBean() {
        }

        /**
         * Reads type and then url, mirroring writeToParcel above.
         */
        protected FileBean(Parcel in) {
            this.type = in.readInt();
            this.url = in.readString();
        }

        public static final Parcelable.Creator<FileBean> CREATOR = new Parcelable.Creator<FileBean>() {
            @Override
            public FileBean createFromParcel(Parcel source) {
                return new FileBean(source);
            }

            @Override
            public FileBean[] newArray(int size) {
                return new FileBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order type, content, files, contactPhone, status must match the parcel constructor.
        // A null files list is written as absent and read back as null.
        dest.writeInt(this.type);
        dest.writeString(this.content);
        dest.writeTypedList(this.files);
        dest.writeString(this.contactPhone);
        dest.writeInt(this.status);
    }

    public FeedbackBean() {
    }

    protected FeedbackBean(Parcel in) {
        this.type = in.readInt();
        this.content = in.readString();
        this.files = in.createTypedArrayList(FileBean.CREATOR);
        this.contactPhone = in.readString();
        this.status = in.readInt();
    }

    public static final Parcelable.Creator<FeedbackBean> CREATOR = new Parcelable.Creator<FeedbackBean>() {
        @Override
        public FeedbackBean createFromParcel(Parcel source) {
            return new FeedbackBean(source);
        }

        @Override
        public FeedbackBean[] newArray(int size) {
            return new FeedbackBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
