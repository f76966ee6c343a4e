/*
 * Holds the POS version as a single public string field.
 */
package com.meituan.sankuai.erpboss.modules.main.home.bean;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

@NoProGuard
public class PosVersion {
    public String posVersion;
}
