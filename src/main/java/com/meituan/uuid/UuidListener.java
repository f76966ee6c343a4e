/*
 * The callback for DeviceUuid.getUuid(Context, UuidListener), run on the main thread.
 */
package com.meituan.uuid;

import android.content.Context;

/**
 * Receives the device uuid once {@link DeviceUuid} has it.
 */
public interface UuidListener {
    void notify(Context context, String uuid);
}
