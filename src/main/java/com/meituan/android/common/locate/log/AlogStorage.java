/*
 * Defines the integer ids that select a log file type and the string constants for tags and
 * modules, plus marker annotations for them. Alog switches on the type ids to keep one upload flag
 * per type, and passes them to the local store when writing. The annotations have source
 * retention, so they exist only in source and cannot be read by reflection at run time.
 */
package com.meituan.android.common.locate.log;

import android.location.Location;

import com.meituan.android.common.locate.reporter.ConfigCenter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AlogStorage implements ConfigCenter.ConfigChangeListener.ALogUploadListener{

	/**
	 * ********************** 文件类型
	 */
    public static final int ALOG_TYPE_LOCATE = 0;
    public static final int ALOG_TYPE_BLE = 1;
    /**
     * The app-list id is the one used by Alog.wRaw and the startup upload. The three ids must stay
     * distinct, because Alog keeps one uploading flag per id.
     */
    public static final int ALOG_TYPE_APPLIST = 2;

    /**
     * Marks int parameters that take one of the ids above, such as uploadingType in Alog. It adds
     * no runtime check, so any int is accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AlogType{

    }

    /**
     * ****************** 文件内分模块TAG
     */
    public static final String CONFIG_BUSINESS = "ConfigBusiness";
    public static final String CONFIG_LOCATE = "ConfigLocate";
	public static final String CONFIG_TRACK="ConfigTrack";
	public static final String CONFIG_COLLECTER="ConfigCollecter";

    public static final String LOCATION_DB = "LocationDB";
    public static final String LOCATION_POST = "LocationPost";
    public static final String LOCATION_PK = "LocationPK";
    public static final String LOCATION_GPS = "LocationGPS";
    public static final String LOCATION_CACHE = "LocationCache";
    public static final String LOCATION_ERROR = "LocationError";


    //Module
    public static final String MODULE_WIFI = "Wi-Fi";
    public static final String MODULE_CELL = "Cell";
    public static final String MODULE_BLE = "Ble";
    public static final String GEARSLOCATOR="GearsLocator";
    public static final String SYSTEMLOCATOR="SystemLocator";
    //Trigger
    public static final String TRIGGER_NETWORK = "TriggerNetwork";
    public static final String TRIGGER_WIFI = "TriggerWifi";
    public static final String TRIGGER_CELL = "TriggerCell";
    public static final String TRIGGER_BLE = "TriggerBle";
    public static final String TRIGGER_GPS = "TriggerGPS";

    //错误
    public static final String ERROR_WIFI = "ErrorWi-Fi";
    public static final String ERROR_CELL = "ErrorCell";

    //app列表
    public static final String APPLIST = "Applist";

    /**
     * Marks String parameters that take one of the tag constants, such as keyword in wThrowable.
     * Like AlogType, it is not enforced.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AlogTAG {

    }

	/**
	 * Marks String parameters that take one of the module constants, such as module in wNormal and
	 * wThrowable. It is not enforced either.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface AlogModule{

	}

	public static void init() {
	}

    public static void wLocation(final Location location, final String keyword) {

    }

    public static void wNormal(final String keyword, @AlogModule final String module, final String msg) {

    }

	public static void wThrowable(@AlogTAG final String keyword, @AlogModule final String module, final Throwable t) {

	}

	@Override
	public void onALogUploadTimeChange(String info) {

	}
}
