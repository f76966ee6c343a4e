/*
 * Feature flags with defaults false, false and 0; clear resets all three to those same defaults.
 * @Keep protects the snake-case field names from shrinking.
 */
package com.meituan.android.bizpaysdk.model;

import android.support.annotation.Keep;

@Keep
public class MTBizPayHornConfig {
    boolean erp_boss_reflect_on = false;
    boolean sdk_load_system_cert_on = false;
    int sdk_pay_type = 0;

    public int getSdk_pay_type() {
        return sdk_pay_type;
    }

    public boolean isErp_boss_reflect_on() {
        return erp_boss_reflect_on;
    }

    public boolean isSdk_load_system_cert_on() {
        return sdk_load_system_cert_on;
    }

    public void clear() {
        this.erp_boss_reflect_on = false;
        this.sdk_load_system_cert_on = false;
        this.sdk_pay_type = 0;
    }
}
