/*
 * Holds one dish SKU with its spec, prices, packing box values and waiMai status, flag and price.
 * It supports parcelling, value equality and copying fields between instances. Nullable Integer
 * fields go through writeValue/readValue so that null survives a round trip, while primitives use
 * fixed-width writes. equals, hashCode and the parcel format all cover the same eleven fields and
 * leave out isDiff; skuShallowCopy is the only member that carries isDiff over.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.dish;

import android.os.Parcel;
import android.os.Parcelable;

public class DishSkuV2TO implements Parcelable {

    public Integer id;
    public String no;
    public int specId;
    public String spec;
    public Integer price;
    public Integer memberPrice;
    public int waiMaiStatus;
    public boolean saledOnWaiMai;
    public Integer waiMaiPrice;

    /**
     * These defaults apply only to instances built with the no-arg constructor. Unparcelling
     * overwrites them with whatever was written, including null.
     */
    public Integer packingboxNum = 1; //	菜品标准份对应的餐盒个数
    public Integer packingboxPrice = 0; //		餐盒单价

    /**
     * Not parcelled and not part of equals or hashCode. It is therefore false after unparcelling,
     * and two SKUs differing only here compare equal.
     */
    public boolean isDiff;//连锁商户多门店，sku不同

    @Override
    public int describeContents() {
        return 0;
    }

    public DishSkuV2TO() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order puts the packing box fields before the waiMai fields, unlike the
        // declaration order. The parcel constructor mirrors this exactly, so both must change
        // together.
        dest.writeValue(this.id);
        dest.writeString(this.no);
        dest.writeInt(this.specId);
        dest.writeString(this.spec);
        dest.writeValue(this.price);
        dest.writeValue(this.memberPrice);
        dest.writeValue(this.packingboxNum);
        dest.writeValue(this.packingboxPrice);
        dest.writeByte(this.saledOnWaiMai ? (byte) 1 : (byte) 0);
        dest.writeInt(this.waiMaiStatus);
        dest.writeValue(this.waiMaiPrice);
    }


    protected DishSkuV2TO(Parcel in) {
        // readValue returns the stored Integer, or null if null was written, so the casts keep
        // nulls intact.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.no = in.readString();
        this.specId = in.readInt();
        this.spec = in.readString();
        this.price = (Integer) in.readValue(Integer.class.getClassLoader());
        this.memberPrice = (Integer) in.readValue(Integer.class.getClassLoader());
        this.packingboxNum = (Integer) in.readValue(Integer.class.getClassLoader());
        this.packingboxPrice = (Integer) in.readValue(Integer.class.getClassLoader());
        this.saledOnWaiMai = in.readByte() != 0;
        this.waiMaiStatus = in.readInt();
        this.waiMaiPrice = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<DishSkuV2TO> CREATOR = new Parcelable.Creator<DishSkuV2TO>() {
        @Override
        public DishSkuV2TO createFromParcel(Parcel source) {
            return new DishSkuV2TO(source);
        }

        @Override
        public DishSkuV2TO[] newArray(int size) {
            return new DishSkuV2TO[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        // Compares the three primitive fields first, then id and no, and leaves the other six
        // nullable fields to equalsSecondHalf. Two nulls count as equal throughout.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DishSkuV2TO dishSkuTO = (DishSkuV2TO) o;

        if (specId != dishSkuTO.specId) return false;
        if (saledOnWaiMai != dishSkuTO.saledOnWaiMai) return false;
        if (waiMaiStatus != dishSkuTO.waiMaiStatus) return false;
        if (id != null ? !id.equals(dishSkuTO.id) : dishSkuTO.id != null) return false;
        if (no != null ? !no.equals(dishSkuTO.no) : dishSkuTO.no != null) return false;
        return equalsSecondHalf(dishSkuTO);

    }

    private boolean equalsSecondHalf(DishSkuV2TO dishSkuTO) {
        if (spec != null ? !spec.equals(dishSkuTO.spec) : dishSkuTO.spec != null) return false;
        if (price != null ? !price.equals(dishSkuTO.price) : dishSkuTO.price != null) return false;
        if (memberPrice != null ? !memberPrice.equals(dishSkuTO.memberPrice) : dishSkuTO.memberPrice != null)
            return false;
        if (packingboxNum != null ? !packingboxNum.equals(dishSkuTO.packingboxNum) : dishSkuTO.packingboxNum != null)
            return false;
        if (packingboxPrice != null ? !packingboxPrice.equals(dishSkuTO.packingboxPrice) : dishSkuTO.packingboxPrice != null)
            return false;
        return waiMaiPrice != null ? waiMaiPrice.equals(dishSkuTO.waiMaiPrice) : dishSkuTO.waiMaiPrice == null;
    }

    @Override
    public int hashCode() {
        // Uses exactly the fields equals compares, so equal SKUs always get equal hash codes. Each
        // step multiplies by 31 and adds the next field's hash, using 0 for null and 1 or 0 for
        // the boolean.
        int result = (id != null ? id.hashCode() : 0);
        result = 31 * result + (no != null ? no.hashCode() : 0);
        result = 31 * result + specId;
        result = 31 * result + (spec != null ? spec.hashCode() : 0);
        result = 31 * result + (price != null ? price.hashCode() : 0);
        result = 31 * result + (memberPrice != null ? memberPrice.hashCode() : 0);
        result = 31 * result + (packingboxNum != null ? packingboxNum.hashCode() : 0);
        result = 31 * result + (packingboxPrice != null ? packingboxPrice.hashCode() : 0);
        result = 31 * result + (saledOnWaiMai ? 1 : 0);
        result = 31 * result + waiMaiStatus;
        result = 31 * result + (waiMaiPrice != null ? waiMaiPrice.hashCode() : 0);
        return result;
    }

    /**
     * Copies every field of t2 into t1, spec included, and returns t1.
     */
    public static DishSkuV2TO skuShallowCopy(DishSkuV2TO t1, DishSkuV2TO t2) {
        return skuShallowCopy(t1, t2, true);
    }

    /**
     * Overwrites t1 in place with t2's values and returns t1. References are assigned directly,
     * not cloned. With shouldSyncSpec false, t1 keeps its own spec text while specId is still
     * copied. Example: t1 spec "L", t2 spec "XL" and false leave t1.spec as "L".
     */
    public static DishSkuV2TO skuShallowCopy(DishSkuV2TO t1, DishSkuV2TO t2, boolean shouldSyncSpec) {
        t1.id = t2.id;
        t1.no = t2.no;
        t1.specId = t2.specId;
        if (shouldSyncSpec) {
            t1.spec = t2.spec;
        }
        t1.price = t2.price;
        t1.memberPrice = t2.memberPrice;
        t1.waiMaiStatus = t2.waiMaiStatus;
        t1.saledOnWaiMai = t2.saledOnWaiMai;

        t1.packingboxNum = t2.packingboxNum;
        t1.packingboxPrice = t2.packingboxPrice;
        t1.waiMaiPrice = t2.waiMaiPrice;
        t1.isDiff = t2.isDiff;
        return t1;
    }
}
