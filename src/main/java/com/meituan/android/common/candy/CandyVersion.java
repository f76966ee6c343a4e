/*
 * Ver1_0 is the only constant and the default that the short processors pass.
 */
package com.meituan.android.common.candy;

/**
 * Version of the request signature scheme.
 */
public enum CandyVersion {
    Ver1_0
}
