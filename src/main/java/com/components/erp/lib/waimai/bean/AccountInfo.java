/*
 * A serializable account record with public fields: login name, password and tenant number.
 */
package com.components.erp.lib.waimai.bean;

import java.io.Serializable;

/**
 * 绑定完成后展示的新账号
 */
public class AccountInfo implements Serializable {
    public String loginName;
    public String password;
    public String tenantNo;
}
