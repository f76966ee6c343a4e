/*
 * Holds one flag telling whether the account is an admin account.
 */
package com.meituan.sankuai.erpboss.modules.account.bean;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

@NoProGuard
public class PermissionBean {
    public boolean adminAccount;
}
