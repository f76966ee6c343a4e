/*
 * A single shared holder of switches, read and written through public fields and never saved to
 * storage.
 */
package com.meituan.android.common.locate.reporter;

/**
 * Switches for the system calls the SDK makes across processes.
 */
public class IpcOptConfig {

    private static final IpcOptConfig sInstance = new IpcOptConfig();

    /**
     * Whether the main locator listens to satellite status.
     */
    public boolean isMainLocationGpsStatus = true;

    public static IpcOptConfig getInstance() {
        return sInstance;
    }
}
