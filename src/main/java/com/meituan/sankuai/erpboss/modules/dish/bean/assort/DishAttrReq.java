/*
 * Wraps a single dish attribute in a field named dishAttr.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.assort;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

@NoProGuard
public class DishAttrReq {
    public DishAttrV2TO dishAttr;
}
