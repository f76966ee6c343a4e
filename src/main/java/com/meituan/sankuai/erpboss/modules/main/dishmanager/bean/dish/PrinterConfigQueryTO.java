/*
 * One printer entry of a query: category, printer type, network address, base data and a check
 * flag, all public.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish;

import java.io.Serializable;

public class PrinterConfigQueryTO implements Serializable{

    public int cate;

    /**
     * 0（网络打印机），1（微信打印机，无法查询）
     */
    public int type;

    public String ip;//针对网络打印机需要的ip地址

    public PrinterConfigBaseData basedata;

    public boolean isCheck;

}
