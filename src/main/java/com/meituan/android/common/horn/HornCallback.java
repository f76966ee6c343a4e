/*
 * When the call comes from Horn, enable is exactly data != null.
 */
package com.meituan.android.common.horn;

/**
 * Receives a registered config: enable tells whether data holds a fresh value.
 */
public interface HornCallback {
    void onChanged(boolean enable, String data);
}
