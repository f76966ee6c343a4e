/*
 * Holds mapped and not-mapped SKU totals and the list of unmapped SKUs; the totals are boxed and
 * may be null.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.bean;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

import java.util.List;

@NoProGuard
public class NotMappedWaimaiSku {
    public Integer mappedWaiMaiSkuCount;
    public Integer notMappedWaiMaiSkuCount;
    public List<WhetherMappedWaiMaiSkusBean> notMappedWaiMaiSkus;

    public NotMappedWaimaiSku() {
    }
}
