/*
 * Serializable holder for a boolean result and a poiId string.
 */
package com.meituan.sankuai.erpboss.modules.takeway.bean;

import java.io.Serializable;

public class WaimaiBindResultBean implements Serializable{
    public boolean result;
    public String poiId;
}
