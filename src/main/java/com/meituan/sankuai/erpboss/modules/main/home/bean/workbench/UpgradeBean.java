/*
 * Plain holder for an upgrade redirect link and a goods price.
 */
package com.meituan.sankuai.erpboss.modules.main.home.bean.workbench;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

@NoProGuard
public class UpgradeBean {

    public String redirectUrl;
    public long goodsPrice;
}
