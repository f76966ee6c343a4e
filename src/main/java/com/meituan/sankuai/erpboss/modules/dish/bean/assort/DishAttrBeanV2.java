/*
 * Holds a total count alongside a list of dish attributes; the count is not derived from the list.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.assort;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

import java.util.List;

@NoProGuard
public class DishAttrBeanV2 {
    public int total;
    public List<DishAttrV2TO> dishAttrs;
}
