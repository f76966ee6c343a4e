/*
 * Holds one value, the union id, which is set and read through a plain setter and getter pair.
 */
package com.dianping.networklog;

/**
 * What an upload of the network log carries beside the days: the device's union id.
 */
public class LoganExtras {
    private String unionId;

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getUnionId() {
        return unionId;
    }
}
