/*
 * Request body for importing SKUs: the list of SKUs plus a flag for following the source
 * categories.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.bean;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

import java.util.List;

@NoProGuard
public class ImportDishReqBean {
    boolean followWaiMaiCate;
    List<WhetherMappedWaiMaiSkusBean> waiMaiSkus;

    /**
     * Keeps the caller's list reference itself rather than a copy.
     */
    public ImportDishReqBean(boolean followWaiMaiCate, List<WhetherMappedWaiMaiSkusBean> waiMaiSkus) {
        this.followWaiMaiCate = followWaiMaiCate;
        this.waiMaiSkus = waiMaiSkus;
    }
}
