/*
 * Gson-mapped request body for moving dishes and combos into one category: it carries the dish id
 * list, the combo id list, a separate count for each list and the target category id, with each
 * field serialized under the key named in its annotation.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BatchModifyDishCategoryTO {

    @SerializedName("spuIds")
    public List<Integer> spuIds; // 菜品id列表

    @SerializedName("comboIds")
    public List<Integer> comboIds; // 套餐id列表

    @SerializedName("spuIdsSize")
    public int spuIdsSize; // 菜品id列表长度

    /**
     * The combo list's length is its own field and nothing in this class fills it from comboIds,
     * so the sender must keep it equal to comboIds.size().
     */
    @SerializedName("comboIdsSize")
    public int comboIdsSize;

    @SerializedName("cateId")
    public int cateId; // 分类id

    @Override
    public String toString() {
        return "BatchModifyDishCategoryTO{" +
                "spuIds=" + spuIds +
                ", comboIds=" + comboIds +
                ", spuIdsSize=" + spuIdsSize +
                ", comboIdsSize=" + comboIdsSize +
                ", cateId=" + cateId +
                '}';
    }
}
