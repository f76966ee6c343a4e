/*
 * Represents one side dish with an id, name, integer price, modify time and a choose flag used by
 * search and selection lists. Library lists show it through getLibItemName and getLibItemDes,
 * which append 元 to the price formatted by DecimalUtils. Instances can be parceled, with the
 * Parcel constructor reading fields in write order, and copied field by field with clone.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.assort;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.sankuai.erpboss.modules.dish.bean.LibItemInfo;
import com.meituan.sankuai.erpboss.utils.DecimalUtils;

/**
 * Function ：加料实体类
 */
public class SideDishV2TO implements Parcelable, NormalSearchData, LibItemInfo {

    public Integer id;
    public String name;
    public Integer price;
    public long modifyTime;
    /**
     * Holds the selection state behind isChoose and setChoose; it is parceled as a single byte.
     */
    public boolean mChoose;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isChoose() {
        return mChoose;
    }

    @Override
    public void setChoose(boolean choose) {
        mChoose = choose;
    }

    /**
     * Builds a fresh object instead of calling super.clone. mChoose is not copied, so the copy
     * starts with it false.
     */
    @Override
    public SideDishV2TO clone() {
        SideDishV2TO cloneSideDish = new SideDishV2TO();
        cloneSideDish.id = this.id;
        cloneSideDish.name = this.name;
        cloneSideDish.price = this.price;
        cloneSideDish.modifyTime = this.modifyTime;
        return cloneSideDish;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SideDishV2TO that = (SideDishV2TO) o;

        // Identity rests on id alone, so two side dishes with the same id match even if their
        // names or prices differ, and two with null ids also match.
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        // Combines id, name and price with a multiplier of 31, treating null as 0.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (price != null ? price.hashCode() : 0);
        return result;
    }

    public String getPrice() {
        // A null price is shown as "0" without calling formatCentsToPrice.
        return price != null ? DecimalUtils.formatCentsToPrice(price) : "0";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeValue(this.price);
        dest.writeLong(this.modifyTime);
        // The boolean is written as 1 or 0, and the constructor reads any nonzero byte as true.
        dest.writeByte(this.mChoose ? (byte) 1 : (byte) 0);
    }

    public SideDishV2TO() {
    }

    protected SideDishV2TO(Parcel in) {
        // Reads follow the order of writeToParcel exactly, and readValue brings back a null id or
        // price as null.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.price = (Integer) in.readValue(Integer.class.getClassLoader());
        this.modifyTime = in.readLong();
        this.mChoose = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SideDishV2TO> CREATOR
            = new Parcelable.Creator<SideDishV2TO>() {
        @Override
        public SideDishV2TO createFromParcel(Parcel source) {
            return new SideDishV2TO(source);
        }

        @Override
        public SideDishV2TO[] newArray(int size) {
            return new SideDishV2TO[size];
        }
    };

    @Override public int describeContents() {
        return 0;
    }

    @Override
    public String getLibItemName() {
        return name;
    }

    @Override
    public String getLibItemDes() {
        // For example, a null price gives "0元".
        return getPrice() + "元";
    }
}
