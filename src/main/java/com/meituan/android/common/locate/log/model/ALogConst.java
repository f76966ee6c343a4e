/*
 * Holds constants shared by the logging code: three integer log-type codes, which
 * LogServerUploadBodyModel.getJson switches on to pick an upload key, and string tags that name
 * log sources.
 */
package com.meituan.android.common.locate.log.model;

public final class ALogConst{

	/**
	 * The type codes are 0, 1 and 2. Any other value makes LogServerUploadBodyModel.getJson return
	 * null.
	 */
	public static final int ALOG_TYPE_LOCATE = 0;
	public static final int ALOG_TYPE_BLE = 1;//ble日志
	public static final int ALOG_TYPE_APPLIST = 2;

	public static final String GEARSLOCATOR = "GearsLocator";

	public static final String CONFIG_CENTER = "ConfigCenter";
	public static final String CONFIG_CENTER_LOCATE = "ConfigCenterLocate";
	public static final String CONFIG_CENTER_TRACK = "ConfigCenterTrack";
	public static final String CONFIG_CENTER_COLLECTER = "ConfigCenterCollecter";

	public static final String APPLIST = "Applist";

	public static final String CLIENT_LOCATION = "ClientLocation";
	public static final String CLIENT_OPTION = "ClientOption";
	public static final String CLIENT_CACHELOCATION = "ClientCacheLocation";
}
