/*
 * Adds its own name, bill id list, creator and config id to the printer configuration. hashCode
 * mixes these with the parent's hash, and toString appends the parent's text on a new line.
 */
package com.meituan.sankuai.erpboss.modules.printer.bean;

import java.io.Serializable;
import java.util.List;

public class PrinterDetailTO extends PinterResp implements Serializable {
    public String name;
    public List<Integer> billIds;
    public int creator;

    public int configId;

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (billIds != null ? billIds.hashCode() : 0);
        result = 31 * result + creator;
        // configId and the parent hash are added after the multiply: a running result r becomes
        // 31*r + configId + super.hashCode().
        result = 31 * result + configId + super.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public String toString() {
        return "PrinterDetailTO{" +
                "name=" + name +
                ", billIds=" + billIds +
                ", creator=" + creator +
                ", configId=" + configId +
                '}'+"\n"+ super.toString();
    }
}
