/*
 * Request body carrying a single int type.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.bean;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

@NoProGuard
public class PayPriceReqBean {
    private int type;

    public PayPriceReqBean(int type) {
        this.type = type;
    }
}
