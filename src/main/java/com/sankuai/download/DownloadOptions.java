/*
 * Supplies caller settings that DownloadProxy.configure copies into DownloadConfig, skipping empty
 * or non-positive values.
 */
package com.sankuai.download;

public interface DownloadOptions {

    String getAppName();

    String getAuthority();

    int getMaxConcurrent();

    boolean isWifiOnly();

    String getUid();
}
