/*
 * Gson-mapped registration reply: the bind result, a number string and the shop id read from the
 * poiId key.
 */
package com.meituan.sankuai.erpboss.modules.account.presenter;

import com.google.gson.annotations.SerializedName;
import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

@NoProGuard
public class RegisterErpResponse {
    public boolean bindResult;
    public String no;

    @SerializedName("poiId")
    public String poiId;
}
