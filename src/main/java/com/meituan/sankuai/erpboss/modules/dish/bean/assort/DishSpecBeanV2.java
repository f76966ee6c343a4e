/*
 * Carries a total count alongside a list of dish specs in public fields.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.assort;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSpecV2TO;

import java.util.List;

@NoProGuard
public class DishSpecBeanV2 {
    public int total;
    public List<DishSpecV2TO> dishSpecs;
}
