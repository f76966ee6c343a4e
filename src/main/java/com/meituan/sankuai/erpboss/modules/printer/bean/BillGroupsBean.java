/*
 * Holds bills grouped under the JSON keys "1", "2" and "3", which Gson maps to the three list
 * fields.
 */
package com.meituan.sankuai.erpboss.modules.printer.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BillGroupsBean {

    @SerializedName("1")
    public List<PinterBillResp> firstGroup;
    @SerializedName("2")
    public List<PinterBillResp> secondGroup;
    @SerializedName("3")
    public List<PinterBillResp> thirdGroup;
}
