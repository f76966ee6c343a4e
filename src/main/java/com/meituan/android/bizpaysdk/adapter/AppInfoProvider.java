/*
 * Six strings and a debug flag that the host app implements for the SDK to query.
 */
package com.meituan.android.bizpaysdk.adapter;

/**
 * What the host app tells the pay SDK about itself; LiteConfigAdapter turns it into the lite
 * config delegate.
 */
public interface AppInfoProvider {
    String getEnv();

    String getToken();

    String getBizId();

    String getCityId();

    String getUnionId();

    String getAppName();

    boolean isDebug();
}
