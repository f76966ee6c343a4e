/*
 * Eight strings the app implements for the fingerprint to read; no method takes arguments.
 */
package com.meituan.android.common.dfingerprint;

/**
 * What the app tells the device fingerprint about itself.
 */
public interface DFPInfoProvider {
    String source();

    String business();

    String dpid();

    String optional();

    String getChannel();

    String getUUID();

    String getPushToken();

    String getMagicNumber();
}
