/*
 * Describes a sale window: begin and end date strings, begin and end time strings, and a weekday
 * list with a separately stored count, parcelled in one fixed order. equals and hashCode both use
 * the same six fields, so beans equal under equals also hash alike, and a null field matches only
 * null. DishSpuBean writes it with writeParcelable and folds its hash into its own.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SaleTimeBean implements Parcelable {

    public String beginDate;
    public String endDate;
    /**
     * Stored apart from weekdays; no code here ties it to the list's size.
     */
    public int weekdaysSize;
    public String beginTime;
    public String endTime;
    public List<Short> weekdays;


    /**
     * Reads in the order writeToParcel writes; weekdays gets a new ArrayList because readList
     * fills an existing list.
     */
    protected SaleTimeBean(Parcel in) {
        this.beginDate = in.readString();
        this.endDate = in.readString();
        this.weekdaysSize = in.readInt();
        this.beginTime = in.readString();
        this.endTime = in.readString();
        this.weekdays = new ArrayList<Short>();
        in.readList(this.weekdays, Short.class.getClassLoader());
    }

    public static final Parcelable.Creator<SaleTimeBean> CREATOR = new Parcelable.Creator<SaleTimeBean>() {
        @Override
        public SaleTimeBean createFromParcel(Parcel source) {
            return new SaleTimeBean(source);
        }

        @Override
        public SaleTimeBean[] newArray(int size) {
            return new SaleTimeBean[size];
        }
    };

    public SaleTimeBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.beginDate);
        dest.writeString(this.endDate);
        dest.writeInt(this.weekdaysSize);
        dest.writeString(this.beginTime);
        dest.writeString(this.endTime);
        dest.writeList(this.weekdays);
    }

    @Override
    public int hashCode() {
        int result = beginDate != null ? beginDate.hashCode() : 0;
        result = 31 * result + (endDate != null ? endDate.hashCode() : 0);
        result = 31 * result + weekdaysSize;
        result = 31 * result + (beginTime != null ? beginTime.hashCode() : 0);
        result = 31 * result + (endTime != null ? endTime.hashCode() : 0);
        result = 31 * result + (weekdays != null ? weekdays.hashCode() : 0);
        return result;
    }

    /**
     * Equality compares all fields.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SaleTimeBean) {
            SaleTimeBean bean = (SaleTimeBean) obj;
            return same(beginDate, bean.beginDate) && same(endDate, bean.endDate)
                    && weekdaysSize == bean.weekdaysSize && same(beginTime, bean.beginTime)
                    && same(endTime, bean.endTime) && same(weekdays, bean.weekdays);
        }
        return false;
    }

    /**
     * Two nulls match, a null and a non-null do not, otherwise equals decides; for weekdays that
     * is element-by-element List equality.
     */
    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
