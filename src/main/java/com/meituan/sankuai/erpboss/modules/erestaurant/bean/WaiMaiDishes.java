/*
 * Parcelable pair of a dish on the waimai side, with name, spec and SKU and SPU ids, and its ERP
 * counterpart. The parcel constructor must read fields in exactly the order writeToParcel writes
 * them. CREATOR routes both factory calls through its own helper methods.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WaiMaiDishes implements Parcelable {
    /**
     * createFromParcel and newArray just delegate to createDish and newDishArray.
     */
    public static final Creator<WaiMaiDishes> CREATOR = new Creator<WaiMaiDishes>() {
        public WaiMaiDishes[] newDishArray(int size) {
            return new WaiMaiDishes[size];
        }

        public WaiMaiDishes createDish(Parcel parcel) {
            return new WaiMaiDishes(parcel);
        }

        @Override
        public WaiMaiDishes createFromParcel(Parcel parcel) {
            return createDish(parcel);
        }

        @Override
        public WaiMaiDishes[] newArray(int size) {
            return newDishArray(size);
        }
    };
    public String dishName;
    public int erpSkuId;
    public String erpDishName;
    public int erpSpuId;
    public String erpSpec;
    /**
     * Never written to or read from the parcel, so it is null on any copy rebuilt from one.
     */
    public List<Object> simMatchArr;
    public String spec;
    public int wmSkuId;
    public int wmSpuId;

    /**
     * Order is strings name and spec, then the four ints wmSku, wmSpu, erpSku, erpSpu, then
     * erpDishName and erpSpec. This must match writeToParcel field for field.
     */
    protected WaiMaiDishes(Parcel parcel) {
        this.dishName = parcel.readString();
        this.spec = parcel.readString();
        this.wmSkuId = parcel.readInt();
        this.wmSpuId = parcel.readInt();
        this.erpSkuId = parcel.readInt();
        this.erpSpuId = parcel.readInt();
        this.erpDishName = parcel.readString();
        this.erpSpec = parcel.readString();
    }

    public WaiMaiDishes() {
        
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.dishName);
        parcel.writeString(this.spec);
        parcel.writeInt(this.wmSkuId);
        parcel.writeInt(this.wmSpuId);
        parcel.writeInt(this.erpSkuId);
        parcel.writeInt(this.erpSpuId);
        parcel.writeString(this.erpDishName);
        parcel.writeString(this.erpSpec);
    }
}
