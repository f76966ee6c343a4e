/*
 * Request body linking dish ids to printer config ids. Unlike DishModifyPrinterBean, Gson writes
 * these fields under the keys dishIds and configIds.
 */
package com.meituan.sankuai.erpboss.modules.printer.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PrinterDishConfigReq implements Serializable {
    @SerializedName("dishIds")
    public List<Integer> spuIdList;
    @SerializedName("configIds")
    public List<Integer> printerConfigIds;

    @Override
    public String toString() {
        return "BatchModifyDishPrinterTO{" +
                "spuIdList=" + spuIdList +
                ", printerConfigIds=" + printerConfigIds +
                '}';
    }
}
