/*
 * Groups category-level SKU lists together with mapped and not-mapped totals, all held in public
 * fields.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.bean;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

import java.util.List;

@NoProGuard
public class DishMappingsTo {
    public List<MappedWaiMaiSkusBean> dishCates;
    public int mappedWaiMaiSkuCount;
    public int notMappedWaiMaiSkuCount;

    public DishMappingsTo() {
    }
}
