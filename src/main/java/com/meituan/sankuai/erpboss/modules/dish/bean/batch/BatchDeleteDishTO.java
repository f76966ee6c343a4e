/*
 * Holds the dish SPU ids and combo ids for one batch delete along with an int scope, and Gson maps
 * spuIds to and from the JSON key dishSpuIds.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.batch;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BatchDeleteDishTO {
    @SerializedName("dishSpuIds")
    public List<Integer> spuIds;
    @SerializedName("comboIds")
    public List<Integer> comboIds;
    /**
     * 批量删除的scope
     */
    @SerializedName("scope")
    public int scope;

    @Override
    public String toString() {
        return "BatchDeleteDishTO{" +
                "spuIds=" + spuIds +
                ", comboIds=" + comboIds +
                ", scope=" + scope +
                '}';
    }
}
