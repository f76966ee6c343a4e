/*
 * Holds a code (default -1), a message, JSON data and an old-version switch flag.
 */
package com.meituan.android.common.statistics.quickreport;

import com.google.gson.JsonElement;

/**
 * LX 球球升级总开关
 */
public class QuickReportConfigVersion {
	public int code = -1;
	public String message;
	public JsonElement data;
	public boolean lxOldVerSwitch = false;

}
