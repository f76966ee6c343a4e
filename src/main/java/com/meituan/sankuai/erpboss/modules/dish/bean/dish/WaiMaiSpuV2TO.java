/*
 * Parcelable takeaway spu holding a category, name, image path, description, unit, status, minimum
 * purchase count and a list of WaiMaiSkuV2TO skus. The skus are written as a typed list and
 * rebuilt through WaiMaiSkuV2TO.CREATOR, so each sku's own field order applies inside this parcel.
 * equals and hashCode cover the same eight fields with null-safe checks.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.dish;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 外卖SPU
 */
public class WaiMaiSpuV2TO implements Parcelable {

    /**
     * 类目名称
     */
    public String cateName;

    /**
     * spu的名字
     */
    public String spuName;

    /**
     * 图片路径
     */
    public String imgUrl;

    /**
     * 描述
     */
    public String desc;

    /**
     * 单位
     */
    public String unit;

    /**
     * 状态
     */
    public int status;

    /**
     * 最小购买数量
     */
    public int minCount;

    /**
     * 外卖SKU
     */
    public List<WaiMaiSkuV2TO> dishSkus;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cateName);
        dest.writeString(this.spuName);
        dest.writeString(this.imgUrl);
        dest.writeString(this.desc);
        dest.writeString(this.unit);
        dest.writeInt(this.status);
        dest.writeInt(this.minCount);
        // writeTypedList writes the list size and then each sku without its class name, and a null
        // list is written as a marker. createTypedArrayList reads that marker back as null.
        dest.writeTypedList(this.dishSkus);
    }

    protected WaiMaiSpuV2TO(Parcel in) {
        this.cateName = in.readString();
        this.spuName = in.readString();
        this.imgUrl = in.readString();
        this.desc = in.readString();
        this.unit = in.readString();
        this.status = in.readInt();
        this.minCount = in.readInt();
        // Mirrors the write order; the sku list comes last because it was written last.
        this.dishSkus = in.createTypedArrayList(WaiMaiSkuV2TO.CREATOR);
    }

    public static final Creator<WaiMaiSpuV2TO> CREATOR = new Parcelable.Creator<WaiMaiSpuV2TO>() {
        @Override
        public WaiMaiSpuV2TO createFromParcel(Parcel in) {
            return new WaiMaiSpuV2TO(in);
        }

        @Override
        public WaiMaiSpuV2TO[] newArray(int size) {
            return new WaiMaiSpuV2TO[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WaiMaiSpuV2TO)) {
            return false;
        }
        WaiMaiSpuV2TO other = (WaiMaiSpuV2TO) obj;
        // The int fields are compared first, so a different status or minCount returns before any
        // string is compared.
        if (status != other.status) {
            return false;
        }
        if (minCount != other.minCount) {
            return false;
        }
        if (cateName != null ? !cateName.equals(other.cateName) : other.cateName != null) {
            return false;
        }
        if (spuName != null ? !spuName.equals(other.spuName) : other.spuName != null) {
            return false;
        }
        if (imgUrl != null ? !imgUrl.equals(other.imgUrl) : other.imgUrl != null) {
            return false;
        }
        if (desc != null ? !desc.equals(other.desc) : other.desc != null) {
            return false;
        }
        if (unit != null ? !unit.equals(other.unit) : other.unit != null) {
            return false;
        }
        // List equality compares skus pairwise with WaiMaiSkuV2TO.equals. Because that class does
        // not override equals, two spus match only when they hold the same sku objects in the same
        // order.
        if (dishSkus != null ? !dishSkus.equals(other.dishSkus) : other.dishSkus != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds cateName, spuName, imgUrl, desc, unit, status, minCount and dishSkus with
        // multiplier 31, using 0 for nulls. Example: with only status 1 set, status gives 1,
        // minCount gives 31, and dishSkus gives 961.
        int result = cateName != null ? cateName.hashCode() : 0;
        result = 31 * result + (spuName != null ? spuName.hashCode() : 0);
        result = 31 * result + (imgUrl != null ? imgUrl.hashCode() : 0);
        result = 31 * result + (desc != null ? desc.hashCode() : 0);
        result = 31 * result + (unit != null ? unit.hashCode() : 0);
        result = 31 * result + status;
        result = 31 * result + minCount;
        result = 31 * result + (dishSkus != null ? dishSkus.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
