/*
 * Groups a WaiMai spu's detail, its mappings to ERP skus, a mapping type and the list of printers.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish;

import java.io.Serializable;
import java.util.List;

public class GetWaiMaiSpuDetailResp implements Serializable {
    public WaiMaiSpuDetailTO spuDetailTo;
    public List<WaiMaiSkuMappingTO> skuMappingToList;

    public short mappingType;
    /**
     * 打印机列表
     */
    public List<PrinterConfigBaseData>printerConfigBaseDatas;
}
