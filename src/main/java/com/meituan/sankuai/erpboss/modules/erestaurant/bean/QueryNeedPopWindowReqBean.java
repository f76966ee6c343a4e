/*
 * Has the same shape as the no-more-reminders request: a popup type and a source, set through
 * setters, with no getters.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.bean;

/**
 * Asks whether the window of this type should pop up for this source.
 */
public class QueryNeedPopWindowReqBean {

    private int type;
    private String source;

    public void setType(int type) {
        this.type = type;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
