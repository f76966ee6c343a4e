/*
 * Gson-mapped counts of failed and successful items from a batch delete; toString shows both.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish;

import com.google.gson.annotations.SerializedName;

public class BatchDeleteResponseTO {
    @SerializedName("failureCnt")
    public int failureCnt;

    @SerializedName("successCnt")
    public int successCnt;

    @Override
    public String toString() {
        return "BatchDeleteResponseTO{" +
                "failureCnt=" + failureCnt +
                ", successCnt=" + successCnt +
                '}';
    }
}
