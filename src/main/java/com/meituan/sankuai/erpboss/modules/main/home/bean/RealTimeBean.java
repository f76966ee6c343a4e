/*
 * Serializable holder for the list of real-time business card items; the setter stores the list by
 * reference and the getter returns it, null until set.
 */
package com.meituan.sankuai.erpboss.modules.main.home.bean;

import com.meituan.sankuai.erpboss.modules.main.bean.CardItem;

import java.io.Serializable;
import java.util.List;

/**
 * 实时经营，营业概况
 */

public class RealTimeBean implements Serializable{

    private List<CardItem> realTimeDataVOs;

    public List<CardItem> getRealTimeDataVOs() {
        return realTimeDataVOs;
    }

    public void setRealTimeDataVOs(List<CardItem> realTimeDataVOs) {
        this.realTimeDataVOs = realTimeDataVOs;
    }


}
