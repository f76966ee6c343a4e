/*
 * Bundles a DishSpuV2TO, a DishCateV2TO, and a WaiMaiSpuV2TO with its list of WaiMaiSkuMappingV2TO
 * entries, plus two int flags, into one Parcelable value. CREATOR rebuilds it from a Parcel.
 * equals and hashCode cover all six fields, so two beans are equal only when every field matches.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.dish;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;

import java.util.List;

@SuppressWarnings("ALL")
public class DishSpuResponseBean implements Parcelable {

    public DishSpuV2TO dishSpu;
    public int isMappingNewCombo;
    public int mappingType;
    public WaiMaiSpuV2TO waiMaiSpu;
    public List<WaiMaiSkuMappingV2TO> skuMappings;
    public DishCateV2TO dishCate;

    public DishSpuResponseBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.dishSpu, flags);
        // The two ints are written mappingType first, then isMappingNewCombo, which is not their
        // declaration order. The Parcel constructor reads them in this same order, and changing
        // only one side would silently swap the two values.
        dest.writeInt(this.mappingType);
        dest.writeInt(this.isMappingNewCombo);
        dest.writeParcelable(this.waiMaiSpu, flags);
        // writeTypedList pairs with createTypedArrayList and WaiMaiSkuMappingV2TO.CREATOR in the
        // constructor, so each list element is rebuilt through that creator.
        dest.writeTypedList(this.skuMappings);
        dest.writeParcelable(this.dishCate,flags);
    }

    protected DishSpuResponseBean(Parcel in) {
        this.dishSpu = in.readParcelable(DishSpuV2TO.class.getClassLoader());
        this.mappingType = in.readInt();
        this.isMappingNewCombo = in.readInt();
        this.waiMaiSpu = in.readParcelable(WaiMaiSpuV2TO.class.getClassLoader());
        this.skuMappings = in.createTypedArrayList(WaiMaiSkuMappingV2TO.CREATOR);
        this.dishCate = in.readParcelable(DishCateV2TO.class.getClassLoader());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DishSpuResponseBean)) {
            return false;
        }

        DishSpuResponseBean spuBean = (DishSpuResponseBean)o;
        // The cheap int comparisons run first, so a mismatch returns before any nested equals
        // call.
        if (mappingType != spuBean.mappingType) {
            return false;
        }
        if (isMappingNewCombo != spuBean.isMappingNewCombo) {
            return false;
        }
        if (dishSpu != null ? !dishSpu.equals(spuBean.dishSpu) : spuBean.dishSpu != null) {
            return false;
        }
        if (waiMaiSpu != null ? !waiMaiSpu.equals(spuBean.waiMaiSpu) : spuBean.waiMaiSpu != null) {
            return false;
        }
        if (skuMappings != null ? !skuMappings.equals(spuBean.skuMappings) : spuBean.skuMappings != null) {
            return false;
        }
        return dishCate != null ? dishCate.equals(spuBean.dishCate) : spuBean.dishCate == null;
    }

    @Override
    public int hashCode() {
        // Fields are folded in a fixed order, each step computing result = 31 * result +
        // fieldHash, with null objects contributing 0.
        int result = dishSpu != null ? dishSpu.hashCode() : 0;
        result = 31 * result + mappingType;
        result = 31 * result + isMappingNewCombo;
        result = 31 * result + (waiMaiSpu != null ? waiMaiSpu.hashCode() : 0);
        result = 31 * result + (skuMappings != null ? skuMappings.hashCode() : 0);
        result = 31 * result + (dishCate != null ? dishCate.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DishSpuResponseBean> CREATOR = new Creator<DishSpuResponseBean>() {
        @Override
        public DishSpuResponseBean createFromParcel(Parcel source) {
            return new DishSpuResponseBean(source);
        }

        @Override
        public DishSpuResponseBean[] newArray(int size) {
            return new DishSpuResponseBean[size];
        }
    };
}
