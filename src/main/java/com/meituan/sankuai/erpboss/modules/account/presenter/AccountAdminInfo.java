/*
 * Wraps the admin flag string that AdminPermissionPresenter compares with a value it derives from
 * the account id.
 */
package com.meituan.sankuai.erpboss.modules.account.presenter;

import android.support.annotation.Keep;

@Keep
public class AccountAdminInfo {
    private String adminFlag;

    public void setAdminFlag(String adminFlag) {
        this.adminFlag = adminFlag;
    }

    public String getAdminFlag() {
        return adminFlag;
    }
}
