/*
 * Gson-mapped batch delete payload holding the spu and combo id lists, their sizes and a scope.
 * The size fields are set separately from the lists, and nothing here ties them to the list
 * lengths. toString prints every field.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BatchDeleteDishTO {

    @SerializedName("spuIds")
    public List<Integer> spuIds;

    @SerializedName("comboIds")
    public List<Integer> comboIds;

    @SerializedName("spuIdsSize")
    public int spuIdsSize;

    @SerializedName("comboIdsSize")
    public int comboIdsSize;

    @SerializedName("scope")
    public int scope;

    @Override
    public String toString() {
        return "BatchDeleteDishTO{" +
                "spuIds=" + spuIds +
                ", comboIds=" + comboIds +
                ", spuIdsSize=" + spuIdsSize +
                ", comboIdsSize=" + comboIdsSize +
                ", scope=" + scope +
                '}';
    }
}
