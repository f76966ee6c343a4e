/*
 * Batch change of the printers assigned to a list of spus, with Gson field names and Parcelable
 * support. The three status fields start at STATUS_NO_CHANGE, so a field left untouched reports no
 * change. The Parcel constructor reads the fields back in exactly the order writeToParcel writes
 * them.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BatchModifyDishPrinterTO implements Parcelable {

    /**
     * 未修改
     */
    public static final int STATUS_NO_CHANGE = 3;

    @SerializedName("spuIdList")
    public List<Integer> spuIdList;

    @SerializedName("printerConfigIds")
    public List<Long> printerConfigIds;

    @SerializedName("changeSaleTime")
    public int changeSaleTime = STATUS_NO_CHANGE;

    @SerializedName("dcStatus")
    public int dcStatus = STATUS_NO_CHANGE;

    @SerializedName("showLimit")
    public int showLimit = STATUS_NO_CHANGE;

    public BatchModifyDishPrinterTO() {
    }

    protected BatchModifyDishPrinterTO(Parcel in) {
        // readList appends into the list it is given, so a fresh list is needed first; a null list
        // written out comes back as an empty one.
        spuIdList = new ArrayList<>();
        in.readList(spuIdList, Integer.class.getClassLoader());

        printerConfigIds = new ArrayList<>();
        in.readList(printerConfigIds, Long.class.getClassLoader());

        changeSaleTime = in.readInt();
        dcStatus = in.readInt();
        showLimit = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor; any mismatch shifts every later
        // value.
        dest.writeList(spuIdList);
        dest.writeList(printerConfigIds);
        dest.writeInt(changeSaleTime);
        dest.writeInt(dcStatus);
        dest.writeInt(showLimit);
    }

    @Override
    public String toString() {
        return "BatchModifyDishPrinterTO{" +
                "spuIdList=" + spuIdList +
                ", printerConfigIds=" + printerConfigIds +
                ", changeSaleTime=" + changeSaleTime +
                ", dcStatus=" + dcStatus +
                ", showLimit=" + showLimit +
                '}';
    }

    /**
     * Android looks up this static CREATOR to rebuild the object from a Parcel.
     */
    public static final Parcelable.Creator<BatchModifyDishPrinterTO> CREATOR = new Parcelable.Creator<BatchModifyDishPrinterTO>() {
        @Override
        public BatchModifyDishPrinterTO createFromParcel(Parcel in) {
            return new BatchModifyDishPrinterTO(in);
        }

        @Override
        public BatchModifyDishPrinterTO[] newArray(int size) {
            return new BatchModifyDishPrinterTO[size];
        }
    };
}
