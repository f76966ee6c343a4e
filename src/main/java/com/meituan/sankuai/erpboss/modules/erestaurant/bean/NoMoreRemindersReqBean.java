/*
 * Request body holding a popup type and a source. Both are set through setters, and this class has
 * no getters for them.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.bean;

/**
 * Tells the server not to pop up the window of this type from this source again.
 */
public class NoMoreRemindersReqBean {

    private int type;
    private String source;

    public void setType(int type) {
        this.type = type;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
