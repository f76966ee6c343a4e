/*
 * Mutable wrapper around one public string, null until it is set.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.bean;

public class StringHolder {
    public String text;

    public StringHolder() {
        super();
    }
}
