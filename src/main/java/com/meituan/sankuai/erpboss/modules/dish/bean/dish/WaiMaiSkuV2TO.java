/*
 * Parcelable takeaway sku carrying a spec, a price, an erp sku id, and a packing box price and
 * count. isDiff is not parcelled, so a copy read back always has it false. The class does not
 * override equals.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.dish;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 外卖SKU
 */
public class WaiMaiSkuV2TO implements Parcelable {
    public String  spec;
    public Integer price;
    public int     erpSkuId;    // 商品id
    public Integer packingboxPrice;
    public int packingboxNum;
    // not written to the parcel
    public boolean isDiff;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.spec);
        // The two prices are nullable Integers sent with writeValue so that null survives; the
        // plain ints use writeInt.
        dest.writeValue(this.price);
        dest.writeInt(this.erpSkuId);
        dest.writeValue(this.packingboxPrice);
        dest.writeInt(this.packingboxNum);
    }

    public WaiMaiSkuV2TO() {
    }

    /**
     * Must read in the write order: spec, price, erpSkuId, packingboxPrice, packingboxNum.
     */
    protected WaiMaiSkuV2TO(Parcel in) {
        this.spec = in.readString();
        this.price = (Integer) in.readValue(Integer.class.getClassLoader());
        this.erpSkuId = in.readInt();
        this.packingboxPrice = (Integer) in.readValue(Integer.class.getClassLoader());
        this.packingboxNum = in.readInt();
    }

    public static final Parcelable.Creator<WaiMaiSkuV2TO> CREATOR = new Parcelable.Creator<WaiMaiSkuV2TO>() {
        @Override
        public WaiMaiSkuV2TO createFromParcel(Parcel in) {
            return new WaiMaiSkuV2TO(in);
        }

        @Override
        public WaiMaiSkuV2TO[] newArray(int size) {
            return new WaiMaiSkuV2TO[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }
}
