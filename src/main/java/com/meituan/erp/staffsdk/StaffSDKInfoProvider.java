/*
 * The host fills in the abstract getters, and the concrete getters give those values under the
 * names the SDK reads. Only getBusinessType goes elsewhere, to the business type kept by
 * StaffSPHelper.
 */
package com.meituan.erp.staffsdk;

import com.meituan.erp.staffsdk.utls.StaffSPHelper;
import com.sankuai.meituan.retrofit2.Interceptor;

/**
 * 宿主App向StaffSDK提供的身份与设备信息, 通过{@link StaffSDK#init}传入
 */
public abstract class StaffSDKInfoProvider {

    /**
     * 平台类型: 100 时不显示角色, 101 时显示头像
     */
    public abstract int getAppType();

    public abstract String getDeviceId();

    public abstract String getAppVersion();

    public abstract String getAppName();

    public abstract int getAppCode();

    public abstract String getUserIdentification();

    public abstract int getClientType();

    public abstract String getSource();

    /**
     * 额外加入员工接口的拦截器, 可为null
     */
    public abstract Interceptor getInterceptor();

    /**
     * The platform type is the app type the host gives.
     */
    public int getPlatformType() {
        return getAppType();
    }

    /**
     * The business type is the one set through {@link StaffSDK#setBiz(int)}.
     */
    public int getBusinessType() {
        // Read from StaffSPHelper on every call, so the value stored there last is what comes
        // back.
        return StaffSPHelper.INSTANCE.getBiz();
    }

    public String getVersion() {
        return getAppVersion();
    }

    public String getUuid() {
        return getDeviceId();
    }

    public int getPlatform() {
        return getClientType();
    }

    /**
     * -1: no device-type header is sent
     */
    public int getDeviceType() {
        return -1;
    }

    public String getSiua() {
        return getUserIdentification();
    }

    public String getUserAgentPrefix() {
        // Joins name and version with a slash, e.g. name "X" and version "2" give "X/2". A null
        // part shows as "null".
        return getAppName() + "/" + getAppVersion();
    }
}
