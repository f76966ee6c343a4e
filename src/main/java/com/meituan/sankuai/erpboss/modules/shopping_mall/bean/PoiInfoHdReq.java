/*
 * Wraps one ShopInfo in the field poiInfoHdVO, which starts non-null.
 */
package com.meituan.sankuai.erpboss.modules.shopping_mall.bean;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

@NoProGuard
public class PoiInfoHdReq {

    public ShopInfo poiInfoHdVO = new ShopInfo();
}
