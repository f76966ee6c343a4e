/*
 * Chooses the ScanTask for a request: a device task for every scan type except batch, and a batch
 * task only when the caller's callback supports batches.
 */
package unnamed;

import com.android.scancenter.scan.exception.BleIllegalTypeError;

public class ScanTaskFactory {

    /**
     * Scan type value that selects batch delivery.
     */
    private static final int SCAN_TYPE_BATCH = 3;

    public static ScanTask create(final ScanRequest scanRequest,
                            final BleScanCallback callback,
                            final BaseScanner.CallbackHandler mainHandler,
                            final BaseScanner.ScanHandler scanHandler) {
        if (scanRequest.getScanType() != SCAN_TYPE_BATCH) {
            return new DeviceScanTask(callback, mainHandler, scanRequest.getId());
        } else {
            // A wrapped callback is unwrapped so that the batch check looks at the caller's own
            // callback type.
            if (callback instanceof WrappedScanCallback) {
                return createBatch(scanRequest, ((WrappedScanCallback) callback).getCallback(), mainHandler, scanHandler);
            } else {
                return createBatch(scanRequest, callback, mainHandler, scanHandler);
            }
        }
    }

    private static ScanTask createBatch(final ScanRequest scanRequest,
                                                  final BleScanCallback callback,
                                                  final BaseScanner.CallbackHandler mainHandler,
                                                  final BaseScanner.ScanHandler scanHandler) {
        if (callback instanceof BatchScanCallback) {
            return new BatchScanTask((BatchScanCallback) callback,
                    mainHandler,
                    scanRequest.getId(),
                    scanHandler);
        } else {
            // The mismatch is reported to the callback here, and null is returned so that the
            // caller skips registering the request.
            callback.onStart(false);
            callback.onFailed(new BleIllegalTypeError(" batch scan callback ,please use AbsBleBatchScanCallBack "));
            return null;
        }
    }
}
