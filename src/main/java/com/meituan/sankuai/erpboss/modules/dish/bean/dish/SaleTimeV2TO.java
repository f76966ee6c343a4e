/*
 * Holds a sale window as four string bounds, two for dates and two for times, plus a list of Short
 * weekday values, and moves it through an Android Parcel. The four strings are written and read in
 * the same order before the list. toString prints every field.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.dish;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class SaleTimeV2TO implements Parcelable {

    public String beginDate;
    public String endDate;
    public String beginTime;
    public String endTime;
    public List<Short> weekdays;

    public SaleTimeV2TO() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.beginDate);
        dest.writeString(this.endDate);
        dest.writeString(this.beginTime);
        dest.writeString(this.endTime);
        dest.writeList(this.weekdays);
    }

    protected SaleTimeV2TO(Parcel in) {
        this.beginDate = in.readString();
        this.endDate = in.readString();
        this.beginTime = in.readString();
        this.endTime = in.readString();
        // readList adds into an existing list, so a new ArrayList is made first. weekdays is
        // therefore non-null after unparcelling, and each element is resolved with the Short class
        // loader.
        this.weekdays = new ArrayList<Short>();
        in.readList(this.weekdays, Short.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SaleTimeV2TO> CREATOR = new Creator<SaleTimeV2TO>() {
        @Override
        public SaleTimeV2TO createFromParcel(Parcel source) {
            return new SaleTimeV2TO(source);
        }

        @Override
        public SaleTimeV2TO[] newArray(int size) {
            return new SaleTimeV2TO[size];
        }
    };

    @Override
    public String toString() {
        // Each value is concatenated directly, so a null field prints as the word null inside its
        // quotes.
        return "SaleTimeV2TO{" +
                "beginDate='" + beginDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", weekdays=" + weekdays +
                '}';
    }
}
