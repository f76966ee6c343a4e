/*
 * Gson-mapped request body for setting one price on a batch of sku ids, sent together with an
 * explicit count of those ids.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BatchModifyDishPriceTO {

    @SerializedName("skuIds")
    public List<Integer> skuIds; // 菜品id列表

    /**
     * This count is not derived from skuIds here, so a caller must set it to match the list's
     * size.
     */
    @SerializedName("skuIdsSize")
    public int skuIdsSize; // 菜品id列表长度

    @SerializedName("price")
    public int price; // 价格

    @Override
    public String toString() {
        return "BatchModifyDishPriceTO{" +
                "spuIds=" + skuIds +
                ", spuIdsSize=" + skuIdsSize +
                ", price=" + price +
                '}';
    }
}
