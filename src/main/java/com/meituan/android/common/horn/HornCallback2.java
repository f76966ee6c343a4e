/*
 * Declares a one-method callback that receives a string notification.
 */
package com.meituan.android.common.horn;

public interface HornCallback2 {
    void onNotify(String s);
}
