/*
 * Defines locator event constants: step codes 0 to 5 (start, data update, NMEA change, satellite
 * change, stop, inertial), read under the STEP key, and source type codes 0 to 5 (GPS, gear,
 * google, passive GPS, inertial, assist), read under the TYPE key. The two sets reuse the same
 * values, so a number is only meaningful together with its key.
 */
package com.meituan.android.common.locate.locator;

public class LocatorEvent {

    /**
     * 定位开始
     */
    public static final int LOCATIONSTARTING = 0x0;

    /**
     * 数据有更新
     */
    public static final int LOCATIONGETLOCATION = 0x1;

    /**
     * 数据有变更NMEA数据
     */
    public static final int LOCATIONGETGPSNMEA = 0x2;

    /**
     * 数据有变更Satellite数据
     */
    public static final int LOCATIONGETGPSSATELLITES = 0x3;

    /**
     * 定位结束
     */
    public static final int LOCATIONSTOP = 0x4;

    /**
     * 惯性定位
     */
    public static final int LOCATIONINERTIAL = 0x5;

    /**
     * 正在做什么操作 相当于ID
     */
    public static final String STEP = "step";

    /**
     * 是什么种类
     */
    public static final String TYPE = "type";

    /**
     * gps 类型
     */
    public static final int TYPEGPS = 0x0;

    /**
     * gear 类型
     */
    public static final int TYPEGEAR = 0x1;

    /**
     * google 类型
     */
    public static final int TYPEGOOGLE = 0x2;

    /**
     * gps passive 类型
     */
    public static final int TYPEPASSIVEGPS = 0x3;

    /**
     * 惯性定位模式
     */
    public static final int TYPEINERTIAL = 0x4;

    /**
     * 辅助定位
     */
    public static final int TYPEASSIST = 0x5;
}
