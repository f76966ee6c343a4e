/*
 * Holds a begin and end time string and parcels them in that order. parseWaimaiTimeSegment turns
 * an array of "begin-end" strings into segments.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class WaimaiTimeSegment implements Parcelable {
    public static final Creator<WaimaiTimeSegment> CREATOR = new Creator<WaimaiTimeSegment>() {
        public WaimaiTimeSegment[] newSegmentArray(int size) {
            return new WaimaiTimeSegment[size];
        }

        public WaimaiTimeSegment createSegment(Parcel parcel) {
            return new WaimaiTimeSegment(parcel);
        }

        @Override
        public WaimaiTimeSegment createFromParcel(Parcel parcel) {
            return createSegment(parcel);
        }

        @Override
        public WaimaiTimeSegment[] newArray(int size) {
            return newSegmentArray(size);
        }
    };
    public String beginTime;
    public String endTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // writeToParcel and the parcel constructor must keep begin before end.
        parcel.writeString(this.beginTime);
        parcel.writeString(this.endTime);
    }

    public WaimaiTimeSegment() {
    }

    public WaimaiTimeSegment(String beginTime, String endTime) {
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    protected WaimaiTimeSegment(Parcel parcel) {
        this.beginTime = parcel.readString();
        this.endTime = parcel.readString();
    }

    /** Parses entries of the form "begin-end"; malformed or empty entries are skipped. */
    public static List<WaimaiTimeSegment> parseWaimaiTimeSegment(String[] segments) {
        // The result is never null: a null or empty array gives an empty list.
        List<WaimaiTimeSegment> result = new ArrayList<>();
        if (!(segments == null || segments.length == 0)) {
            for (String segment : segments) {
                if (!TextUtils.isEmpty(segment)) {
                    // String.split drops trailing empties. So "10:00-" gives one part and is
                    // skipped, while "-14:00" gives two parts and keeps an empty begin time.
                    String[] parts = segment.split("-");
                    // Exactly two parts are needed. "10:00-14:00" becomes begin "10:00" and end
                    // "14:00", while "1-2-3" has three parts and is skipped.
                    if (parts.length == 2) {
                        WaimaiTimeSegment waimaiTimeSegment = new WaimaiTimeSegment();
                        waimaiTimeSegment.beginTime = parts[0];
                        waimaiTimeSegment.endTime = parts[1];
                        result.add(waimaiTimeSegment);
                    }
                }
            }
        }
        return result;
    }
}
