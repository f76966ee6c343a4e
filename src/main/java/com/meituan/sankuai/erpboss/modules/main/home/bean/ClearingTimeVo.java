/*
 * Holds a clearing time as an int together with its display description.
 */
package com.meituan.sankuai.erpboss.modules.main.home.bean;

import android.support.annotation.Keep;

@Keep
public class ClearingTimeVo {

    public int clearingTime;

    public String clearingTimeDesc;
}
