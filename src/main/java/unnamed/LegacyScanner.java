/*
 * Pre-Lollipop scanner that shares one adapter-wide LE scan among all requests. The first accepted
 * request starts the adapter scan, every request gets its own ScanTask in a single map, and the
 * scan is reset once the map empties or an error occurs.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;

import com.android.scancenter.scan.exception.BleDisableScanError;
import com.android.scancenter.scan.exception.BleRepetitionScanRequestError;
import com.android.scancenter.scan.exception.BleScanCallBackException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2) public class LegacyScanner extends BaseScanner {

  /**
   * Tracks whether the adapter scan is running, so startLeScan is called at most once until
   * resetScan runs.
   */
  private boolean started = false;
  private final LeCallback leCallback;
  private final ConcurrentHashMap<ScanRequest, ScanTask> callbacks;

  public LegacyScanner(BluetoothAdapterWrapper adapter) {
    super(adapter);
    leCallback = new LeCallback(scanHandler);
    callbacks = new ConcurrentHashMap();
  }

  @Override public ScanDispatcher createDispatcher() {
    return new ScanDispatcher(this);
  }

  /**
   * Ignores scanId: there is one map for all requests.
   */
  @Override protected ConcurrentHashMap<ScanRequest, ScanTask> getCallbacks(int scanId) {
    return callbacks;
  }

  /**
   * Deliver errors to each task
   *
   * @param scanId unused
   * @param errorCode error code
   */
  @Override public void onScanError(int scanId, int errorCode) {
    // Each task is told of the failure and removed. Removing entries during iteration is allowed
    // by ConcurrentHashMap.
    for (Map.Entry<ScanRequest, ScanTask> entry : callbacks.entrySet()) {
      entry.getValue().onScanFailed(new BleScanCallBackException(errorCode));
      callbacks.remove(entry.getKey());
    }
    resetScan();
  }

  /**
   * The return value reports only whether the adapter scan is running, not whether this request
   * was registered. A request already in the map gets onStart(false) followed by onFailed. A null
   * task means ScanTaskFactory has already reported the failure to the callback.
   */
  @Override public boolean startScan(ScanRequest scanRequest, BleScanCallback callback) {
    if (!started) {
      started = adapter.startLeScan(leCallback);
    }
    if (started) {
      if (!callbacks.containsKey(scanRequest)) {
        final ScanTask task =
            ScanTaskFactory.create(scanRequest, callback, mainHandler, scanHandler);
        if (task != null) {
          callbacks.put(scanRequest, task);
          scheduleTimeout(scanRequest);
          callback.onStart(true);
        }
      } else {
        callback.onStart(false);
        callback.onFailed(new BleRepetitionScanRequestError());
      }
    } else {
      callback.onStart(false);
      callback.onFailed(new BleDisableScanError(adapter.getState(), null));
    }
    return started;
  }

  /**
   * Stop task that process the specified scanRequest {@link ScanRequest}
   *
   * @param scanRequest task.scanRequest
   */
  @Override public void stopScan(ScanRequest scanRequest) {
    // With no tasks there is nothing to remove and no scan to reset.
    if (callbacks.size() == 0) return;

    final ScanTask task = callbacks.remove(scanRequest);
    if (task != null) {
      task.stop();
    }
    // Stopping the last remaining request also stops the adapter scan.
    if (callbacks.isEmpty()) {
      resetScan();
    }
  }

  @Override public void stopScanByTag(String tag) {
    final List<ScanRequest> scanRequests = findByTag(tag);
    if (!scanRequests.isEmpty()) {
      for (ScanRequest scanRequest : scanRequests) {
        stopScan(scanRequest);
      }
    }
  }

  /**
   * The adapter is stopped first so that no new results arrive. Queued device messages are then
   * discarded, and `started` is cleared so the next startScan restarts the adapter scan.
   */
  private void resetScan() {
    adapter.stopLeScan(leCallback);
    leCallback.removeCallbacks();
    started = false;
    recordTimestamp();
  }

  /**
   * Matching requests are gathered first and stopped afterwards.
   */
  private List<ScanRequest> findByTag(String tag) {
    List<ScanRequest> scanRequests = new ArrayList<>();
    for (Map.Entry<ScanRequest, ScanTask> entry : callbacks.entrySet()) {
      if (entry != null) {
        if (entry.getKey().getTag().equals(tag)) {
          scanRequests.add(entry.getKey());
        }
      }
    }
    return scanRequests;
  }
}
