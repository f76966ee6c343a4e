/*
 * Pairs a total count with a list of side dishes in public fields.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.assort;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

import java.util.List;

@NoProGuard
public class SideDishBeanV2 {
    public int total;
    public List<SideDishV2TO> sideDishes;
}
