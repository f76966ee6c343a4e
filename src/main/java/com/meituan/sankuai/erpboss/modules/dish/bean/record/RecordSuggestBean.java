/*
 * Carries a search keyword and a list of suggested names, each wrapped in SuggestionsBean, as
 * Parcelable data. Both classes write their fields in writeToParcel and read them back in the same
 * order in their Parcel constructors, which their CREATORs call. Each value has a companion set*
 * boolean stored as one byte.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.record;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RecordSuggestBean implements Parcelable {

    public String keyword;
    public boolean setKeyword;
    public boolean setStatus;
    public boolean setSuggestions;
    /**
     * suggestionsSize is stored on its own and is not computed from suggestions, so the two can
     * disagree.
     */
    public int suggestionsSize;
    public List<SuggestionsBean> suggestions;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.keyword);
        dest.writeByte(this.setKeyword ? (byte) 1 : (byte) 0);
        dest.writeByte(this.setStatus ? (byte) 1 : (byte) 0);
        dest.writeByte(this.setSuggestions ? (byte) 1 : (byte) 0);
        dest.writeInt(this.suggestionsSize);
        // A null list is written as -1 and comes back null from createTypedArrayList; an empty
        // list comes back empty.
        dest.writeTypedList(this.suggestions);
    }

    public RecordSuggestBean() {
    }

    protected RecordSuggestBean(Parcel in) {
        this.keyword = in.readString();
        this.setKeyword = in.readByte() != 0;
        this.setStatus = in.readByte() != 0;
        this.setSuggestions = in.readByte() != 0;
        this.suggestionsSize = in.readInt();
        this.suggestions = in.createTypedArrayList(SuggestionsBean.CREATOR);
    }

    public static final Creator<RecordSuggestBean> CREATOR = new Creator<RecordSuggestBean>() {
        @Override
        public RecordSuggestBean createFromParcel(Parcel source) {
            return new RecordSuggestBean(source);
        }

        @Override
        public RecordSuggestBean[] newArray(int size) {
            return new RecordSuggestBean[size];
        }
    };

    /**
     * A single suggestion: a name and its flag, written name first and read back in that order.
     */
    public static class SuggestionsBean implements Parcelable {

        public String name;
        public boolean setName;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeByte(this.setName ? (byte) 1 : (byte) 0);
        }

        public SuggestionsBean() {
        }

        protected SuggestionsBean(Parcel in) {
            this.name = in.readString();
            this.setName = in.readByte() != 0;
        }

        public static final Creator<SuggestionsBean> CREATOR = new Creator<SuggestionsBean>() {
            @Override
            public SuggestionsBean createFromParcel(Parcel source) {
                return new SuggestionsBean(source);
            }

            @Override
            public SuggestionsBean[] newArray(int size) {
                return new SuggestionsBean[size];
            }
        };
    }

}
