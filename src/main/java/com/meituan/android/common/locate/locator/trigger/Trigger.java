/*
 * onStart begins watching for its change, and onStop ends it.
 */
package com.meituan.android.common.locate.locator.trigger;

/**
 * Watches one kind of change (time, network, cell, Wi-Fi) that calls for locating again.
 */
public interface Trigger {

    void onStart();

    void onStop();
}
