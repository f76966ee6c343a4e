package com.meituan.android.common.locate.util;

/**
 * The SDK's crash reporting; its records are built, stored and uploaded by the mtbf chain. Nothing
 * in this build installs it, so the chain's classes only name it in their logs.
 */
public class CrashReporter {
}
