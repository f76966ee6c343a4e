/*
 * Holds the storage channel name that the SDK's file code shares.
 */
package com.meituan.android.common.locate.util;

/**
 * The storage channel the SDK's files are kept under.
 */
public class CIPStorageCenterFileAdapter {

    public static final String CHANNEL = "locate";
}
