package com.meituan.sankuai.erpboss.modules.erestaurant.bean;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

@NoProGuard
public class GetAllErpDishReqBean {
    Integer mappedHandleWay;
    Boolean needSuggestion;
    WhetherMappedWaiMaiSkusBean waiMaiDishSku;

    /**
     * Stores the three values as given; the boxed flags may be null.
     */
    public GetAllErpDishReqBean(WhetherMappedWaiMaiSkusBean waiMaiDishSku, Boolean needSuggestion, Integer mappedHandleWay) {
        this.waiMaiDishSku = waiMaiDishSku;
        this.needSuggestion = needSuggestion;
        this.mappedHandleWay = mappedHandleWay;
    }
}
