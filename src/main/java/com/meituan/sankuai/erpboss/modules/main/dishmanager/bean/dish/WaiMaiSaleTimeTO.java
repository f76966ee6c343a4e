/*
 * Sale period given as begin and end time strings plus the weekdays it covers, as short numbers.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish;

import java.io.Serializable;
import java.util.List;

/**
 * 外卖销售时间
 */

public class WaiMaiSaleTimeTO implements Serializable {
    public String beginTime;
    public String endTime;
    public List<Short> weekdayList;
}
