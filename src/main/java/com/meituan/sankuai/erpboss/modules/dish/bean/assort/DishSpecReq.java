/*
 * Wraps one dish spec in a single public field, dishSpec.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.assort;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSpecV2TO;

@NoProGuard
public class DishSpecReq {
    public DishSpecV2TO dishSpec;
}
