/*
 * Single callback; a non-zero status code on the fix means its coordinates are not valid.
 */
package com.meituan.android.common.locate;

/**
 * Receives the fixes of an assist location provider.
 */
public interface OnAssistLocationListener {
    void onAssistLocationChanged(MtLocation location);
}
