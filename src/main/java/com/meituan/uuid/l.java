package com.meituan.uuid;

import android.content.Context;

/**
 * Receives the device uuid once {@link d} has it.
 */
public interface l {
    void notify(Context context, String uuid);
}
