/*
 * Wraps the list of business type codes and reduces it to a single type.
 */
package com.meituan.sankuai.erpboss.modules.main.home.bean;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

import java.util.List;

@NoProGuard
public class Businesses {
    public List<Integer> businesses;

    /**
     * 获取行业类型，包含 2 时返回 2，否则返回 1，列表为空时返回 -1
     */
    public int getType() {
        if (null == businesses || businesses.isEmpty()) {
            return -1;
        }
        // For example [1, 3] gives 1 and [3, 2] gives 2.
        return !businesses.contains(2) ? 1 : 2;
    }
}
