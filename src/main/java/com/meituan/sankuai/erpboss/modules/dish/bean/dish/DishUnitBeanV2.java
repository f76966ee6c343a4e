/*
 * Holds a list of DishUnitV2TO entries together with an int total count.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.dish;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

import java.util.List;

@NoProGuard
public class DishUnitBeanV2 {

    public List<DishUnitV2TO> dishUnits;
    public int total;

}
