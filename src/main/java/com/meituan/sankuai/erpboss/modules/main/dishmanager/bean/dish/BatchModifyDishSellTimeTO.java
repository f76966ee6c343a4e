/*
 * Batch change of sale time for a list of spus, with Gson field names and Parcelable support.
 * changeSaleTime, dcStatus and showLimit default to STATUS_NO_CHANGE. Fields are parceled in this
 * order: spu ids, the three ints, then the sale time bean. Both directions must keep that order.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.SaleTimeBean;

import java.util.ArrayList;
import java.util.List;

public class BatchModifyDishSellTimeTO implements Parcelable {

    /**
     * 未修改
     */
    public static final int STATUS_NO_CHANGE = 3;

    /**
     * 全时段
     */
    public static final int STATUS_ANY_TIME = 1;

    /**
     * 自定义时段
     */
    public static final int STATUS_CUSTOM_TIME = 2;

    @SerializedName("spuIdList")
    public List<Integer> spuIdList;

    @SerializedName("changeSaleTime")
    public int changeSaleTime = STATUS_NO_CHANGE;

    @SerializedName("dcStatus")
    public int dcStatus = STATUS_NO_CHANGE;

    @SerializedName("showLimit")
    public int showLimit = STATUS_NO_CHANGE;

    /**
     * Written with writeParcelable, so SaleTimeBean must itself implement Parcelable.
     */
    @SerializedName("saleTimeTO")
    public SaleTimeBean saleTimeTO;

    public BatchModifyDishSellTimeTO() {
    }

    protected BatchModifyDishSellTimeTO(Parcel in) {
        spuIdList = new ArrayList<>();
        // readList fills the list passed in, so that list is created first.
        in.readList(spuIdList, Integer.class.getClassLoader());
        changeSaleTime = in.readInt();
        dcStatus = in.readInt();
        showLimit = in.readInt();
        // Uses SaleTimeBean's class loader to locate its CREATOR; a null bean written out reads
        // back as null.
        saleTimeTO = in.readParcelable(SaleTimeBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(spuIdList);
        dest.writeInt(changeSaleTime);
        dest.writeInt(dcStatus);
        dest.writeInt(showLimit);
        // Passes the flags on to the nested bean.
        dest.writeParcelable(saleTimeTO, flags);
    }

    @Override
    public String toString() {
        return "BatchModifyDishSellTimeTO{" +
                "spuIdList=" + spuIdList +
                ", changeSaleTime=" + changeSaleTime +
                ", dcStatus=" + dcStatus +
                ", showLimit=" + showLimit +
                ", saleTimeTO=" + saleTimeTO +
                '}';
    }

    public static final Parcelable.Creator<BatchModifyDishSellTimeTO> CREATOR = new Parcelable.Creator<BatchModifyDishSellTimeTO>() {
        @Override
        public BatchModifyDishSellTimeTO createFromParcel(Parcel in) {
            return new BatchModifyDishSellTimeTO(in);
        }

        @Override
        public BatchModifyDishSellTimeTO[] newArray(int size) {
            return new BatchModifyDishSellTimeTO[size];
        }
    };
}
