/*
 * Lollipop ScanCallback that turns each platform event into a message for the scan handler, with
 * this callback's scan id in arg1. BaseScanner.ScanHandler then routes it to the tasks registered
 * under that id.
 */
package unnamed;

import android.annotation.TargetApi;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.android.scancenter.scan.data.BleDevice;

import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP) class LollipopCallback extends ScanCallback {

    /**
     * Lets several platform scans share one handler while their results still reach the right
     * tasks.
     */
    private final int scanId;
    private final Handler handler;
    /**
     * The last batch forwarded, kept only so that a repeated batch can be recognised.
     */
    private List<ScanResult> batchResults;

    public LollipopCallback(int scanId, Handler handler) {
        this.scanId = scanId;
        this.handler = handler;
    }

    @Override
    public void onScanFailed(int errorCode) {
        // Code 1, with the platform error code in arg2.
        final Message message = handler.obtainMessage();
        message.what = 1;
        message.arg2 = errorCode;
        message.arg1 = scanId;
        handler.sendMessage(message);
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        if (result != null) {
            final Message message = handler.obtainMessage();
            message.what = 0;
            // A missing scan record is passed on as null bytes.
            byte[] scanRecord = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
            // Uses the result's own timestamp rather than the time the message is handled.
            message.obj = new BleDevice(result.getDevice(), result.getRssi(), scanRecord, result.getTimestampNanos());
            message.arg1 = scanId;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        if (results != null && !results.isEmpty()) {
            // skip a batch identical in size and first timestamp to the previous one
            if (batchResults != null && batchResults.size() == results.size()
                    && batchResults.get(0).getTimestampNanos() == results.get(0).getTimestampNanos()) {
                return;
            }
            // The same list reference is stored and sent in the message.
            batchResults = results;
            final Message message = handler.obtainMessage();
            message.what = 16;
            message.obj = results;
            message.arg1 = scanId;
            handler.sendMessage(message);
        }
    }
}
