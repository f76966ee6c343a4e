package unnamed;

import com.android.scancenter.scan.data.BleDevice;

import java.util.List;

/**
 * Receives the scan lifecycle. onStart comes first, then results on the worker thread and, where
 * requested, on the main thread, then either onFailed or onFinish.
 */
public interface ScanListener {

    /**
     * Called when scan has started.
     *
     * @param succeed the status of scan. true if scan has succeed.
     */
    void onStart(boolean succeed);

    /**
     * Called when BLE device has been found during a scan.
     * this listener is invoked in the main thread.
     *
     * @param result found BLE device.
     */
    void onReceivedResult(BleDevice result);

    /**
     * Called when found BLE device,
     * this listener is invoked in the sub thread.
     *
     * @param result found BLE device.
     */
    void onThreadReceivedResult(BleDevice result);

    /**
     * Called when scan has failed.
     *
     * @param exception cause of the scan error.
     */
    void onFailed(Exception exception);

    /**
     * Called when scan has finished.
     *
     * @param result valid results of scan.
     */
    void onFinish(List<BleDevice> result);
}
