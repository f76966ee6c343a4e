/*
 * Carries one ShopInfo in poiInfoHdVO, initialized to an empty instance.
 */
package com.meituan.sankuai.erpboss.modules.shopping_mall.bean;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

@NoProGuard
public class PoiInfoHdResp {

    public ShopInfo poiInfoHdVO = new ShopInfo();
}
