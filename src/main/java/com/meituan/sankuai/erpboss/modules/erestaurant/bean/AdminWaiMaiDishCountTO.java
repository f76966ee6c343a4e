/*
 * Carries four public int SKU counts, written directly; each is 0 when the data leaves it out.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.bean;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

@NoProGuard
public class AdminWaiMaiDishCountTO {
    public int erpSkuCount;
    public int mappedSkuCount;
    public int notMappedSkuCount;
    public int waiMaiSkuCount;

    public AdminWaiMaiDishCountTO() {
    }
}
