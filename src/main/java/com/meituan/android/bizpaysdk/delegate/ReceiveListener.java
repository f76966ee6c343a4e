package com.meituan.android.bizpaysdk.delegate;

/**
 * Receives a KNB event: the receiving screen's key, the event type and its JSON data.
 */
public interface ReceiveListener {
    void onReceive(String currentKey, String eventType, String jsonDataStr);
}
