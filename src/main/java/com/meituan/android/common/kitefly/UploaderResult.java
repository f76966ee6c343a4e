/*
 * Plain mutable pair filled per upload; both fields start as false and zero.
 */
package com.meituan.android.common.kitefly;

/**
 * Outcome of one upload: whether the collector took it and how many bytes were sent.
 */
class UploaderResult {
    boolean isResult;
    long traffic;
}
