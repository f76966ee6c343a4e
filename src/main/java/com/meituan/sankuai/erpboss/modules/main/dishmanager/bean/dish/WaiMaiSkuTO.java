/*
 * Sku values compared by content: specs, price, packing box price and packing box count. equals
 * and hashCode use the same four fields, so equal instances hash alike in HashMap or HashSet.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish;

import java.io.Serializable;

public class WaiMaiSkuTO implements Serializable {
    public String waiMaiSkuSpecs;
    public Integer waiMaiPrice;
    public Integer packingboxPrice;
    public int packingboxNum;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so a subclass instance never equals this one.
        if (o == null || getClass() != o.getClass()) return false;

        WaiMaiSkuTO waiMaiSkuTO = (WaiMaiSkuTO) o;

        // Compares the primitive count first, then each nullable field, where two nulls count as
        // equal.
        if (packingboxNum != waiMaiSkuTO.packingboxNum) return false;
        if (waiMaiSkuSpecs != null ? !waiMaiSkuSpecs.equals(waiMaiSkuTO.waiMaiSkuSpecs) : waiMaiSkuTO.waiMaiSkuSpecs
                != null)
            return false;
        if (waiMaiPrice != null ? !waiMaiPrice.equals(waiMaiSkuTO.waiMaiPrice) : waiMaiSkuTO.waiMaiPrice != null)
            return false;
        return packingboxPrice != null ? packingboxPrice.equals(waiMaiSkuTO.packingboxPrice) : waiMaiSkuTO
                .packingboxPrice == null;
    }

    @Override
    public int hashCode() {
        // Null fields count as 0; e.g. all three object fields null and packingboxNum 2 give 0, 0,
        // 0, then 31*0+2 = 2.
        int result = waiMaiSkuSpecs != null ? waiMaiSkuSpecs.hashCode() : 0;
        result = 31 * result + (waiMaiPrice != null ? waiMaiPrice.hashCode() : 0);
        result = 31 * result + (packingboxPrice != null ? packingboxPrice.hashCode() : 0);
        result = 31 * result + packingboxNum;
        return result;
    }
}
