/*
 * Gson-mapped request body for changing the sell state of dishes and combos in one batch, holding
 * both id lists, an update type and a status code.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BatchModifyDishSellStateTO {

    /**
     * With Gson's default settings, a null list is left out of the serialized JSON, and toString
     * prints it as "null".
     */
    @SerializedName("spuIdList")
    public List<Integer> spuIdList; // 商品id列表

    @SerializedName("comboIdList")
    public List<Integer> comboIdList; // 套餐id列表

    @SerializedName("updateType")
    public int updateType; // 类型

    @SerializedName("status")
    public int status; // 状态

    @Override
    public String toString() {
        return "BatchModifyDishSellStateTO{" +
                "spuIdList=" + spuIdList +
                ", comboIdList=" + comboIdList +
                ", updateType=" + updateType +
                ", status=" + status +
                '}';
    }
}
