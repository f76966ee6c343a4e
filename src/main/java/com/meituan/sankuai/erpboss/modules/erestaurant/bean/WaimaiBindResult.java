/*
 * Bind reply holding a store id and a boxed result flag, which may be null.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.bean;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

@NoProGuard
public class WaimaiBindResult {
    public String poiId;
    public Boolean result;
}
