/*
 * One printer's id, name and chosen flag. Gson reads the flag from either the "isChoose" or the
 * "choose" key and writes it as "isChoose". toString prints all three fields, quoting the name.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Description:打印机基本信息
 */
public class PrinterConfigBaseData implements Serializable{

    /**
     * 打印机id
     */
    public long configId;

    /**
     * 打印机名称
     */
    public String name;

    /**
     * 是否选中
     */
    @SerializedName(value = "isChoose", alternate = "choose")
    public boolean isChoose;

    @Override
    public String toString() {
        return "PrinterConfigBaseData{" +
                "configId=" + configId +
                ", name='" + name + '\'' +
                ", isChoose=" + isChoose +
                '}';
    }
}
