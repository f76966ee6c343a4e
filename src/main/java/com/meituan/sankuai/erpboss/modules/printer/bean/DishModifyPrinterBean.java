/*
 * Request body that pairs a list of dish SPU ids with a list of printer config ids, which Gson
 * writes under the keys spuIdList and printerConfigIds.
 */
package com.meituan.sankuai.erpboss.modules.printer.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Description:菜品修改印单机的请求参数TO
 **/

public class DishModifyPrinterBean implements Serializable {
    @SerializedName("spuIdList")
    public List<Integer> spuIdList;
    @SerializedName("printerConfigIds")
    public List<Integer> printerConfigIds;

    @Override
    public String toString() {
        // Null lists print as the word null.
        return "BatchModifyDishPrinterTO{" +
                "spuIdList=" + spuIdList +
                ", printerConfigIds=" + printerConfigIds +
                '}';
    }
}
