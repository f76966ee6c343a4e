/*
 * Holds the reply to an activation request: a success flag, a business token and a short-message
 * count. Each is read and written through plain accessors. @Keep stops shrinking from removing or
 * renaming the class.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.bean;

import android.support.annotation.Keep;

@Keep
public class ActivateResultTO {
    private String bizToken;
    /**
     * A primitive long, so the count reads 0 when the reply leaves it out.
     */
    private long shortmessageCount;
    private boolean success;

    public long getShortmessageCount() {
        return shortmessageCount;
    }

    public void setShortmessageCount(long shortmessageCount) {
        this.shortmessageCount = shortmessageCount;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getBizToken() {
        return bizToken;
    }

    public void setBizToken(String bizToken) {
        this.bizToken = bizToken;
    }
}
