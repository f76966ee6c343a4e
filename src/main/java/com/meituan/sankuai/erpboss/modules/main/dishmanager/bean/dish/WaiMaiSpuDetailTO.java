/*
 * Detail of one WaiMai spu: sale status, attributes, per-sku details, name, category, image,
 * minimum count, unit, description and sale time.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish;

import java.io.Serializable;
import java.util.List;

public class WaiMaiSpuDetailTO implements Serializable {
    /**
     * erp外卖销售状态：
     * 1 ：在售
     * 2 ：停售
     */
    public short            status;             // 状态

    public List<SpuAttrTO>  attrToList;

    /**
     * One WaiMaiSkuDetailTO per sku, each carrying its own price and packing box data.
     */
    public List<WaiMaiSkuDetailTO> skuDetailToList;

    public String           spuName;            // 商品名称
    public String           cateName;           // 类目名称
    public String           imgUrl;             // 商品图片url
    public short            minCount;           // 购买数量下限
    public String           unit;               // 单位
    public String           desc;               // 描述
    public WaiMaiSaleTimeTO saleTimeTo;         // 销售时间NULL代表全时

}
