/*
 * Wraps a single DishUnitV2TO in the dishUnit field.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.dish;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

@NoProGuard
public class DishUnitReq {

    public DishUnitV2TO dishUnit;
}
