/*
 * Holds one static Activity reference shared across the package.
 */
package com.meituan.android.aurora;

import android.app.Activity;

/**
 *
 * 保持Activity的引用
 */
public class ActivityHolder extends ActivitySwitchCallbacks {
    static Activity activity;
}
