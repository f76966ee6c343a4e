/*
 * Turns per-device results into batches. Single results arriving on the worker thread collect in a
 * list that goes to onBatchScanResult whenever 100 are already held. flushBuffer delivers what
 * remains and then posts onFinish to the main thread. Main-thread single results are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.android.scancenter.scan.data.BleDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Scan listener that delivers results in batches.
 */
public abstract class BatchScanListener implements ScanListener {

    private static final int MAX_LENGTH = 100;

    private final List<BleDevice> compatBle4Batch = new ArrayList<>();

    @Override
    public final void onReceivedResult(BleDevice result) {
        // Results are delivered through onBatchScanResult instead.
    }

    @Override
    public final void onThreadReceivedResult(BleDevice result) {
        // not invoked on main thread.
        if (compatBle4Batch.size() >= MAX_LENGTH) {
            onBatchScanResult(compatBle4Batch);
            compatBle4Batch.clear();
        }
        compatBle4Batch.add(result);
    }

    /**
     * 清空缓存
     */
    public final void flushBuffer() {
        if (null != compatBle4Batch && !compatBle4Batch.isEmpty()) {
            onBatchScanResult(compatBle4Batch);
            compatBle4Batch.clear();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // onFinish gets an empty list because the buffered devices have already gone out
                // through onBatchScanResult.
                onFinish(new ArrayList<>());
            }
        });
    }

    /**
     * BleDevice List
     *
     * @param bleBases List
     */
    public abstract void onBatchScanResult(List<BleDevice> bleBases);
}
