package com.meituan.erp.staffsdk.provider;

import android.support.v4.content.FileProvider;

/**
 * StaffSDK专用的FileProvider
 * android.support.v4.content.FileProvider extends ContentProvider
 */

public class StaffSDKProvider extends FileProvider {
}
