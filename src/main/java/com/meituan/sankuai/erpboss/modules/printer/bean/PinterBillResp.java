/*
 * One bill option a printer can print: its category, bill id, description, whether it is chosen,
 * and a sample image URL that Gson reads from the styleUrl key.
 */
package com.meituan.sankuai.erpboss.modules.printer.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PinterBillResp implements Serializable {
    /**
     * 1：结账单，2：厨房单，3：标签单
     */
    public int cate;

    /**
     * 当前打印机支持的可以后台配置的单据
     */
    public int billId;

    public String billDesc;
    /**
     * 是否选择了当前小票
     */
    public boolean choose;

    /**
     * 模板样例图片URL，对于选中的数据才有该参数,非选中的情况下参数为空
     */
    @SerializedName("styleUrl")
    public String url;

    /**
     * A null description or URL shows as the word null inside the quotes.
     */
    @Override
    public String toString() {
        return "PinterBillResp{" +
                "cate=" + cate +
                ", billId=" + billId +
                ", billDesc='" + billDesc + '\'' +
                ", choose=" + choose +
                ", url='" + url + '\'' +
                '}';
    }
}
