/*
 * Holds one SKU of a dish, with its code, spec text, several optional prices, the saledOnWaiMai
 * flag and waiMai fields, and a packing-box count. It passes all of these through a Parcel. The
 * nullable Integer prices travel with writeValue and readValue, so a missing price stays null
 * instead of turning into 0. equals and hashCode cover the same ten fields, with equals passing
 * the object comparisons to equalsSecondHalf.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DishSkuBean implements Parcelable {
    /**
     * 编码
     */
    public String  no;
    public String  specs;
    public Integer memberPrice;
    /**
     * These defaults apply only to the no-argument constructor: packingboxPrice starts at 0 rather
     * than null, and packingboxNum at 1. The Parcel constructor replaces both with what was
     * written, including a null packingboxPrice.
     */
    public Integer packingboxPrice = 0;
    public Integer price;
    public boolean saledOnWaiMai;
    public Integer waiMaiPrice;
    public int     id;
    public int     waiMaiStatus;
    /* 包装数，缺省1*/
    public int packingboxNum = 1;

    public DishSkuBean() {
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.no);
        dest.writeString(this.specs);
        // writeValue writes a type tag before each Integer, so the reader must use readValue, not
        // readInt, at the same position.
        dest.writeValue(this.memberPrice);
        dest.writeValue(this.packingboxPrice);
        dest.writeValue(this.price);
        dest.writeByte(this.saledOnWaiMai ? (byte) 1 : (byte) 0);
        dest.writeValue(this.waiMaiPrice);
        dest.writeInt(this.id);
        dest.writeInt(this.waiMaiStatus);
        dest.writeInt(this.packingboxNum);
    }

    protected DishSkuBean(Parcel in) {
        this.no = in.readString();
        this.specs = in.readString();
        // readValue returns Object; the cast to Integer holds only while the writer keeps an
        // Integer or null in this slot.
        this.memberPrice = (Integer) in.readValue(Integer.class.getClassLoader());
        this.packingboxPrice = (Integer) in.readValue(Integer.class.getClassLoader());
        this.price = (Integer) in.readValue(Integer.class.getClassLoader());
        this.saledOnWaiMai = in.readByte() != 0;
        this.waiMaiPrice = (Integer) in.readValue(Integer.class.getClassLoader());
        this.id = in.readInt();
        this.waiMaiStatus = in.readInt();
        this.packingboxNum = in.readInt();
    }

    public static final Creator<DishSkuBean> CREATOR = new Creator<DishSkuBean>() {
        @Override
        public DishSkuBean createFromParcel(Parcel source) {
            return new DishSkuBean(source);
        }

        @Override
        public DishSkuBean[] newArray(int size) {
            return new DishSkuBean[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DishSkuBean)) return false;

        DishSkuBean that = (DishSkuBean) o;

        // Primitive fields are compared first for a quick exit; the strings and boxed prices go to
        // equalsSecondHalf.
        if (saledOnWaiMai != that.saledOnWaiMai) return false;
        if (id != that.id) return false;
        if (waiMaiStatus != that.waiMaiStatus) return false;
        if (packingboxNum != that.packingboxNum) return false;
        return equalsSecondHalf(that);

    }

    private boolean equalsSecondHalf(DishSkuBean that) {
        if (no != null ? !no.equals(that.no) : that.no != null) return false;
        if (specs != null ? !specs.equals(that.specs) : that.specs != null) return false;
        // Boxed prices compare by value with equals, not ==, so two separately boxed 1500s match;
        // a null price matches only another null.
        if (memberPrice != null ? !memberPrice.equals(that.memberPrice) : that.memberPrice != null)
            return false;
        if (packingboxPrice != null ? !packingboxPrice.equals(that.packingboxPrice) : that.packingboxPrice != null)
            return false;
        if (price != null ? !price.equals(that.price) : that.price != null)
            return false;
        return waiMaiPrice != null ? waiMaiPrice.equals(that.waiMaiPrice) : that.waiMaiPrice == null;

    }

    @Override
    public int hashCode() {
        // Uses the same ten fields as equals, so SKUs that are equal always share a hash.
        int result = no != null ? no.hashCode() : 0;
        result = 31 * result + (specs != null ? specs.hashCode() : 0);
        result = 31 * result + (memberPrice != null ? memberPrice.hashCode() : 0);
        result = 31 * result + (packingboxPrice != null ? packingboxPrice.hashCode() : 0);
        result = 31 * result + (price != null ? price.hashCode() : 0);
        result = 31 * result + (saledOnWaiMai ? 1 : 0);
        result = 31 * result + (waiMaiPrice != null ? waiMaiPrice.hashCode() : 0);
        result = 31 * result + id;
        result = 31 * result + waiMaiStatus;
        result = 31 * result + packingboxNum;
        return result;
    }
}
