package unnamed;

import android.bluetooth.le.ScanResult;

import com.android.scancenter.scan.data.BleDevice;

import java.util.List;

/**
 * The scanner's per-request sink. It receives system results and errors and is flushed when its
 * request stops.
 */
public interface ScanCallback {

    /**
     * 系统回调
     *
     * @param result BleDevice
     */
    void onResult(final BleDevice result);

    /**
     * 批量回调
     */
    void onBatchResult(List<ScanResult> results);

    /**
     * 系统回调异常
     *
     * @param exception Exception
     */
    void onError(final Exception exception);

    /**
     * 刷新缓存
     */
    void flush();
}
