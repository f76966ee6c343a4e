/*
 * Handles per-device scan results. Each non-null device is optionally de-duplicated, stored in a
 * bounded DeviceBuffer and passed at once to the listener's worker-thread hook; in immediate mode
 * it is also posted to the main thread. Errors are posted to the main thread, and flush hands the
 * listener a snapshot of the buffer as its finish result.
 */
package unnamed;

import android.bluetooth.le.ScanResult;

import com.android.scancenter.scan.data.BleDevice;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class BufferedScanCallback implements ScanCallback {

    private final BaseScanner.CallbackHandler mainHandler;
    private final ScanListener listener;
    private final ScanRequest.Options settings;
    private final DeviceBuffer<BleDevice> buffer;

    /**
     * BufferedScanCallback
     *
     * @param listener    ScanListener
     * @param mainHandler CallbackHandler
     * @param settings    ScanRequest.Options
     */
    public BufferedScanCallback(ScanListener listener, BaseScanner.CallbackHandler mainHandler,
                                ScanRequest.Options settings) {
        this.listener = listener;
        this.mainHandler = mainHandler;
        this.settings = settings;
        // Capacity follows the batch size. Zero or negative gives 50, otherwise it is capped at
        // 200, so a batch size of 30 gives 30 and 500 gives 200.
        int bufferSize;
        int batchSize = settings.getBatchSize();
        if (batchSize <= 0) {
            bufferSize = 50;
        } else {
            bufferSize = Math.min(200, batchSize);
        }
        buffer = new DeviceBuffer<>(bufferSize);
    }

    @Override
    public void onResult(final BleDevice result) {
        if (result == null) {
            return;
        }
        // With duplicate filtering on, a result for which addAndCheckDuplicate returns true is
        // dropped before any listener call.
        if (settings.isFilterDuplicates()) {
            AtomicBoolean containsAndAdded = new AtomicBoolean(false);
            boolean isContained = buffer.addAndCheckDuplicate(result);
            containsAndAdded.getAndSet(isContained);
            if (containsAndAdded.get()) {
                return;
            }
        }

        buffer.add(result);

        if (null != listener) {
            // 5、派发到子线程，等待结束或者缓存满之后派发到主线程
            listener.onThreadReceivedResult(result);

            if (settings.isImmediate()) {
                // The main-thread per-device hook is used only in immediate mode.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 派发到主线程回调
                        if (null != listener) {
                            listener.onReceivedResult(result);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onBatchResult(List<ScanResult> results) {
        // Batch results are not handled here.
    }

    @Override
    public void onError(final Exception exception) {
        if (null != listener) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != listener) {
                        // 派发到主线程回调
                        listener.onFailed(exception);
                    }
                }
            });
        }
    }

    @Override
    public void flush() {
        if (null != listener) {
            // 返回缓存的扫描结果
            listener.onFinish(buffer.snapshot());
        }
    }
}
