/*
 * Serializable holder for a single integer business type, set through the constructor and kept in
 * a package-private field.
 */
package com.meituan.sankuai.erpboss.modules.guide.bean;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

import java.io.Serializable;

@NoProGuard
public class BusinessType implements Serializable {
    int businessType;

    public BusinessType(int businessType) {
        this.businessType = businessType;
    }
}
