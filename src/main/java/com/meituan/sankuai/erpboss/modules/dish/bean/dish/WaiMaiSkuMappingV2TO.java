/*
 * Parcelable mapping from an erp sku id to the spu name, category, spec and price shown on a
 * takeaway platform. Both parcel methods handle the fields in the same order. The nullable price
 * goes through writeValue and readValue so that null survives the round trip. equals and hashCode
 * compare all five fields and treat two nulls as equal, so mappings compare by content in sets and
 * maps.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.dish;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 外卖平台和sku的映射
 */
public class WaiMaiSkuMappingV2TO implements Parcelable {

    /**
     * 商品ID
     */
    public int  erpSkuId;

    /**
     * SPU名字
     */
    public String waiMaiSpuName;

    /**
     * 平台分类名称
     */
    public String waiMaiCateName;

    /**
     * 规格名称
     */
    public String waiMaiSkuSpec;

    /**
     * 外卖SKU售价
     */
    public Integer waiMaiSkuPrice;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.erpSkuId);
        dest.writeString(this.waiMaiSpuName);
        dest.writeString(this.waiMaiCateName);
        dest.writeString(this.waiMaiSkuSpec);
        // writeValue stores a type tag before the price, so a null price reads back as null rather
        // than 0.
        dest.writeValue(this.waiMaiSkuPrice);
    }

    public WaiMaiSkuMappingV2TO() {
    }

    protected WaiMaiSkuMappingV2TO(Parcel in) {
        // Reads in exactly the order written above; changing one side alone shifts every later
        // field.
        this.erpSkuId = in.readInt();
        this.waiMaiSpuName = in.readString();
        this.waiMaiCateName = in.readString();
        this.waiMaiSkuSpec = in.readString();
        this.waiMaiSkuPrice = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<WaiMaiSkuMappingV2TO> CREATOR = new Parcelable.Creator<WaiMaiSkuMappingV2TO>() {
        @Override
        public WaiMaiSkuMappingV2TO createFromParcel(Parcel in) {
            return new WaiMaiSkuMappingV2TO(in);
        }

        @Override
        public WaiMaiSkuMappingV2TO[] newArray(int size) {
            return new WaiMaiSkuMappingV2TO[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WaiMaiSkuMappingV2TO)) {
            return false;
        }
        WaiMaiSkuMappingV2TO other = (WaiMaiSkuMappingV2TO) obj;
        if (erpSkuId != other.erpSkuId) {
            return false;
        }
        // Null-safe comparison: two null names match, while a null and a non-null never do. The
        // same pattern repeats for the remaining fields.
        if (waiMaiSpuName != null ? !waiMaiSpuName.equals(other.waiMaiSpuName) : other.waiMaiSpuName != null) {
            return false;
        }
        if (waiMaiCateName != null ? !waiMaiCateName.equals(other.waiMaiCateName) : other.waiMaiCateName != null) {
            return false;
        }
        if (waiMaiSkuSpec != null ? !waiMaiSkuSpec.equals(other.waiMaiSkuSpec) : other.waiMaiSkuSpec != null) {
            return false;
        }
        if (waiMaiSkuPrice != null ? !waiMaiSkuPrice.equals(other.waiMaiSkuPrice) : other.waiMaiSkuPrice != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Starts from erpSkuId and folds in each field with multiplier 31, using 0 for null, so
        // objects that are equal by equals get equal hashes. Example: erpSkuId 5 with every other
        // field null gives 5·31⁴ = 4617605.
        int result = erpSkuId;
        result = 31 * result + (waiMaiSpuName != null ? waiMaiSpuName.hashCode() : 0);
        result = 31 * result + (waiMaiCateName != null ? waiMaiCateName.hashCode() : 0);
        result = 31 * result + (waiMaiSkuSpec != null ? waiMaiSkuSpec.hashCode() : 0);
        result = 31 * result + (waiMaiSkuPrice != null ? waiMaiSkuPrice.hashCode() : 0);
        return result;
    }
    @Override
    public int describeContents() {
        return 0;
    }
}
