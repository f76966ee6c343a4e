/*
 * Request body wrapping a list of SKU mapping entries. The constructor keeps the caller's list
 * reference itself, so later changes to that list show up here.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.bean;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

import java.util.List;

@NoProGuard
public class BindErpDishReqBean {
    List<WhetherMappedWaiMaiSkusBean> dishMappings;

    public BindErpDishReqBean(List<WhetherMappedWaiMaiSkusBean> dishMappings) {
        this.dishMappings = dishMappings;
    }
}
