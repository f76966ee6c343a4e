/*
 * An immutable set of settings read by XPushManager. Every field is final and set once by the
 * constructor, which checks nothing, so a null host or receiver is stored as it is.
 * XPushManager.init uses the host as the Retrofit base URL, so the host must be a base URL
 * Retrofit accepts.
 */
package com.sankuai.erp.xpush;

import com.sankuai.erp.xpush.handler.PushMessageHandler;

/**
 * How push is set up: the push platform's address, this app and shop, whether the device is bound
 * to the shop, and the app's receiver of instructions.
 */
public class XPushConfig {
    private final String host;
    private final String appId;
    /**
     * An int, unlike the string ids around it.
     */
    private final int applicationName;
    private final String poiId;
    private final String appVersion;
    /**
     * Fixed at construction; a change to the binding needs a new config passed to
     * XPushManager.init.
     */
    private final boolean deviceEnabled;
    private final PushMessageHandler.Receiver receiver;

    public XPushConfig(String host, String appId, int applicationName, String poiId, String appVersion,
                       boolean deviceEnabled, PushMessageHandler.Receiver receiver) {
        this.host = host;
        this.appId = appId;
        this.applicationName = applicationName;
        this.poiId = poiId;
        this.appVersion = appVersion;
        this.deviceEnabled = deviceEnabled;
        this.receiver = receiver;
    }

    public String getHost() {
        return host;
    }

    public String getAppId() {
        return appId;
    }

    public int getApplicationName() {
        return applicationName;
    }

    public String getPoiId() {
        return poiId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public boolean isDeviceEnabled() {
        return deviceEnabled;
    }

    public PushMessageHandler.Receiver getReceiver() {
        return receiver;
    }
}
