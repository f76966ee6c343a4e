/*
 * Wraps one side dish in the single public field sideDish.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.assort;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

@NoProGuard
public class SideDishReq {
    public SideDishV2TO sideDish;
}
