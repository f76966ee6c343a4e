/*
 * Handles results for batch listeners. Single devices go straight to the listener's worker-thread
 * buffer, and platform batch reports are converted to BleDevice lists and delivered as one batch.
 * Errors are posted to the main thread, and flush posts flushBuffer onto the worker handler.
 */
package unnamed;

import android.bluetooth.le.ScanResult;
import android.os.Build;

import com.android.scancenter.scan.data.BleDevice;

import java.util.ArrayList;
import java.util.List;

public class LollipopScanCallback implements ScanCallback {
    private final BaseScanner.CallbackHandler mainHandler;
    private final BatchScanListener listener;
    private final BaseScanner.ScanHandler workerHandler;

    /**
     * LollipopScanCallback
     *
     * @param listener      BatchScanListener
     * @param mainHandler   BaseScanner.CallbackHandler
     * @param settings      ScanRequest.Options
     * @param workerHandler BaseScanner.ScanHandler
     */
    public LollipopScanCallback(BatchScanListener listener, BaseScanner.CallbackHandler mainHandler, ScanRequest.Options settings,
                                BaseScanner.ScanHandler workerHandler) {
        this.listener = listener;
        this.mainHandler = mainHandler;
        this.workerHandler = workerHandler;
    }

    @Override
    public void onResult(final BleDevice result) {
        // Nothing is buffered or de-duplicated here; BatchScanListener groups these results into
        // batches of 100.
        if (null != listener) {
            // 6、派发到子线程，等待结束或者缓存满之后派发到主线程
            listener.onThreadReceivedResult(result);
        }
    }

    @Override
    public void onBatchResult(List<ScanResult> results) {
        // The ScanResult accessors used here exist only from Lollipop on, so older platforms drop
        // batch reports.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (results != null) {
                List<BleDevice> handled = new ArrayList<>();
                for (ScanResult result : results) {
                    // A result without a scan record yields a BleDevice with a null record rather
                    // than being skipped.
                    byte[] scanRecord = null;
                    if (result.getScanRecord() != null) {
                        scanRecord = result.getScanRecord().getBytes();
                    }
                    handled.add(new BleDevice(result.getDevice(), result.getRssi(), scanRecord, result.getTimestampNanos()));
                }
                if (null != listener) {
                    // The batch goes out on whatever thread called onBatchResult, bypassing the
                    // listener's 100-item buffer.
                    listener.onBatchScanResult(handled);
                }
            }
        }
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
            // flushBuffer runs on the worker handler rather than on the caller's thread; it then
            // posts onFinish to the main thread itself.
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != listener) {
                        // 8、清空缓存，派发到主线程中
                        listener.flushBuffer();
                    }
                }
            });
        }
    }
}
