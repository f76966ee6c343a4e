/*
 * Serializable list of SigleDish entries with mapped and not-mapped counts. Each entry holds a
 * name, two long ids, an int price, specs and a category name. It also has two flags: isChosen
 * starts true and isCat starts false.
 */
package com.meituan.sankuai.erpboss.modules.takeway.bean;

import java.io.Serializable;
import java.util.List;

public class WaimaiDishBean implements Serializable {
    public List<SigleDish> waiMaiSkus;
    public int mappedSkuCount;
    public int notMappedSkuCount;

    public static class SigleDish implements Serializable {
        public String waiMaiDsihName;
        public long waiMaiSkuId;
        public long waiMaiSpuId;
        public int waiMaiPrice;
        public String waiMaiSpecs;
        public String waiMaiCateName;
        public boolean isChosen = true;
        public boolean isCat = false;
    }
}
