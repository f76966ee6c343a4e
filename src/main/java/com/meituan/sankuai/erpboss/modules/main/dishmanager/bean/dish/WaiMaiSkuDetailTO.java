/*
 * One sku's details: a difference flag, specs, price, packing box count and price, and the linked
 * ERP sku id.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish;

import java.io.Serializable;

public class WaiMaiSkuDetailTO implements Serializable {

    //0 无差异 1 有差异
    public boolean isDiff;

    public String specs;

    /**
     * 在MA中价格
     */
    public Integer price;

    /**
     * 打包盒数量 使用份数 * 外卖数据中的每份打包盒
     */
    public int packingboxNum;

    /**
     * 打包盒价格
     */
    public Integer packingboxPrice;

    public int erpSkuId;

}
