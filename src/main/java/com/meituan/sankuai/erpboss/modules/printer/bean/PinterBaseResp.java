/*
 * Basic printer configuration data: an id, a display name and a chosen flag, with a toString that
 * prints all three.
 */
package com.meituan.sankuai.erpboss.modules.printer.bean;

import java.io.Serializable;

public class PinterBaseResp implements Serializable {
    /**
     * 配置ID
     */
    public int configId;
    /**
     * 配置名称
     */
    public String name;
    /**
     * 获取当前是否是选中
     */
    public boolean choose;

    @Override
    public String toString() {
        return "PinterBaseResp{" +
                "configId=" + configId +
                ", name='" + name + '\'' +
                ", choose=" + choose +
                '}';
    }
}
