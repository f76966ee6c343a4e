/*
 * A small base holder; only partType has a getter and setter, while uuid is set only through the
 * constructor.
 */
package com.meituan.epassport.modules.login.model;

/**
 * What every login request carries: the device uuid and the business part type.
 */
public class BaseLoginInfo {
    private String uuid;
    private int partType;

    /**
     * Leaves uuid null and partType 0.
     */
    public BaseLoginInfo() {
    }

    public BaseLoginInfo(String uuid, int partType) {
        this.uuid = uuid;
        this.partType = partType;
    }

    public int getPartType() {
        return partType;
    }

    public void setPartType(int partType) {
        this.partType = partType;
    }
}
