/*
 * Printer brand names to choose from, plus a URL for a recommended model; toString prints both.
 */
package com.meituan.sankuai.erpboss.modules.printer.bean;

import java.io.Serializable;
import java.util.List;

public class PrinterBrandResponse implements Serializable {
    public List<String> brands;

    public String recommendModelUrl;

    @Override
    public String toString() {
        return "PrinterBrandResponse{" +
                "brands=" + brands +
                ", recommendModelUrl='" + recommendModelUrl + '\'' +
                '}';
    }
}
