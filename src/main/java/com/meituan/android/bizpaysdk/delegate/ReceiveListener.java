package com.meituan.android.bizpaysdk.delegate;

/**
 * Three-string callback.
 */
public interface ReceiveListener {
    void onReceive(String str, String str2, String str3);
}
