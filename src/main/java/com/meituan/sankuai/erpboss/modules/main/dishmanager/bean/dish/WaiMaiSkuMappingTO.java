/*
 * Links one ERP sku id to the WaiMai category name, spu name and sku specs, with a nullable price.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish;

import java.io.Serializable;

public class WaiMaiSkuMappingTO implements Serializable{
    //erp skuId
    public int erpSkuId;
    //外卖的类目名称
    public String waiMaiCateName;
    //外卖的spuName
    public String waiMaiSpuName;
    //外卖的sku规格
    public String waiMaiSkuSpecs;
    //在ERP同步上来的sku价格信息
    public Integer price;
}
