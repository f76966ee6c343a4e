/*
 * Serializable record pairing one waimai SKU with price, spec, packing box, image and category
 * with an ERP SKU. The request and reply beans of this package use it. The ERP ids are boxed and
 * can be null, while the waimai ids are primitives that default to 0.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.bean;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

import java.io.Serializable;

@NoProGuard
public class WhetherMappedWaiMaiSkusBean implements Serializable {
    public Integer erpSkuId;
    public String erpSkuSpec;
    public Integer erpSpuId;
    public String erpSpuName;
    public String waiMaiCateName;
    public String waiMaiDesc;
    public String waiMaiImgUrl;
    public Integer waiMaiPackingboxNum;
    public Integer waiMaiPackingboxPrice;
    public long waiMaiSkuId;
    public int waiMaiSkuPrice;
    public String waiMaiSkuSpec;
    public long waiMaiSpuId;
    public String waiMaiSpuName;
    public String waiMaiUnit;

    public WhetherMappedWaiMaiSkusBean() {

    }
}
