/*
 * Static entry point for scanning. Every call goes through a single ScanDispatcher built around
 * the default platform scanner.
 */
package unnamed;

import android.content.Context;

/**
 * Ble scan function class for client
 */
public class ScanManager {

    private static ScanCallbackFactory dispatcher;

    /**
     * stop scan
     *
     * @param scanRequest stop scan with the scanRequest
     */

    public static void stopScan(ScanRequest scanRequest) {
        DispatcherHolder.INSTANCE.stopScan(scanRequest);
    }

    /**
     * Stop the scan requests in progress that carry the given tag
     */
    public static void stopScanByTag(String tag) {
        DispatcherHolder.INSTANCE.stopScanByTag(tag);
    }

    /**
     * Start scanning for the scanRequest. Failures, such as a repeated request, are reported via
     * {@link BleScanCallback#onFailed}
     *
     * @param scanRequest blee scan request
     * @param bleScanCallback callback of the scan
     */

    public static void startScan(Context context, ScanRequest scanRequest, BleScanCallback bleScanCallback) {
        DispatcherHolder.INSTANCE.dispatch(context, scanRequest, bleScanCallback);
    }

    /**
     * get The current {@link ScanCallbackFactory}, may be null
     */

    public static ScanCallbackFactory getScanner() {
        // ScanDispatcher falls back to its default callback factory when this returns null.
        return dispatcher;
    }

    /**
     * Holder idiom: the dispatcher is created on first use, and class initialization makes that
     * creation happen only once, even across threads.
     */
    private static class DispatcherHolder {

        static final ScanDispatcher INSTANCE = BaseScanner.createDefault().createDispatcher();
    }
}
