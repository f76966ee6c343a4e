/*
 * Base for BLE scanners: it picks the platform scanner, handles raw scan events on a private
 * HandlerThread and passes them to the ScanTasks that a subclass keeps for each scan id. Platform
 * callbacks post messages to scanHandler: 0 for a device, 1 for an error and 16 for a batch.
 * ScanHandler calls back into the scanner, which filters each device per request and hands it to
 * the matching tasks. Timeouts travel the other way, through mainHandler on the main looper, which
 * calls stopScan once a request's timeout has elapsed. recordTimestamp keeps only the five most
 * recent marks.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanResult;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.android.scancenter.scan.data.BleDevice;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseScanner implements Scanner {

  /**
   * bluetooth adapter
   */
  protected BluetoothAdapterWrapper adapter;

  /**
   * handler for main looper
   */
  protected CallbackHandler mainHandler;

  /**
   * handler for scan looper
   */
  protected ScanHandler scanHandler;

  /**
   * 最近的扫描时间戳，最多保存5个
   */
  private final List<Long> timestamps = new ArrayList<>(5);

  /**
   * Scan messages are handled off the main thread on a dedicated HandlerThread named after this
   * class. The thread must be started before getLooper is called, because getLooper waits until
   * the thread's looper exists.
   */
  public BaseScanner(BluetoothAdapterWrapper adapter) {
    this.adapter = adapter;
    mainHandler = new CallbackHandler(this);

    final HandlerThread thread = new HandlerThread(BaseScanner.class.getSimpleName());
    thread.start();
    scanHandler = new ScanHandler(thread.getLooper(), this);
  }

  /**
   * API 21 and above get LollipopScanner; older releases get LegacyScanner.
   */
  public static BaseScanner create(BluetoothAdapterWrapper adapter) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      return new LollipopScanner(adapter);
    } else {
      return new LegacyScanner(adapter);
    }
  }

  /**
   * On devices without Bluetooth, getDefaultAdapter returns null, and that null is what the
   * wrapper receives.
   */
  public static BaseScanner createDefault() {
    return create(new BluetoothAdapterWrapper(BluetoothAdapter.getDefaultAdapter()));
  }

  /**
   * A timeout of zero or less schedules nothing. Otherwise, after the delay, CallbackHandler calls
   * stopScan with this same request; for example, a timeout of 10000 stops it after 10 s. The
   * queued message is not removed if the scan stops earlier. When it fires later for a request
   * that is no longer registered, LegacyScanner.stopScan finds nothing and does nothing.
   */
  protected void scheduleTimeout(final ScanRequest scanRequest) {
    if (scanRequest.getScanSetting().getTimeout() > 0) {
      Message m = Message.obtain();
      m.what = CallbackHandler.TIME_OUT_FOR_SCAN;
      m.obj = scanRequest;
      mainHandler.sendMessageDelayed(m, scanRequest.getScanSetting().getTimeout());
    }
  }

  /**
   * deliver device
   *
   * @param scanId scanId
   * @param device device
   */
  private void deliverDevice(final int scanId, final BleDevice device) {
    // A null map means the scan id has no tasks, so the device is dropped.
    final ConcurrentHashMap<ScanRequest, ScanTask> currentCallbacks = getCallbacks(scanId);
    if (currentCallbacks == null) {
      return;
    }

    // Each request's filter decides on its own. A null MatchResult means the device is not for
    // that request. A match is delivered first, and only then may it stop the request through the
    // static ScanManager. ConcurrentHashMap iteration tolerates that stop removing entries while
    // the loop is still running.
    for (Map.Entry<ScanRequest, ScanTask> entry : currentCallbacks.entrySet()) {
      final MatchResult<BleDevice> matchResult =
          entry.getKey().getScanSetting().getFilter().match(device);
      if (matchResult != null) {
        entry.getValue().onDeviceFound(device);
        if (matchResult.shouldStopScan()) {
          ScanManager.stopScan(entry.getKey());
        }
      }
    }
  }

  /**
   * Batches are not filtered; every task registered under the scan id receives the whole list.
   */
  private void deliverBatch(final int scanId, final List<ScanResult> results) {
    final ConcurrentHashMap<ScanRequest, ScanTask> currentCallbacks = getCallbacks(scanId);
    if (currentCallbacks == null) {
      return;
    }
    for (Map.Entry<ScanRequest, ScanTask> entry : currentCallbacks.entrySet()) {
      entry.getValue().onBatchScanResults(results);
    }
  }

  /**
   * Returns the live list, not a copy.
   */
  @Override public List<Long> getTimestamps() {
    return timestamps;
  }

  /**
   * Drops the oldest entry before adding, so the list never holds more than five values.
   * elapsedRealtime gives milliseconds since boot, including deep sleep.
   */
  protected void recordTimestamp() {
    if (timestamps.size() >= 5) {
      timestamps.remove(0);
    }
    timestamps.add(SystemClock.elapsedRealtime());
  }

  /**
   * Returns the tasks registered under scanId, or null, in which case the message is dropped.
   */
  protected abstract ConcurrentHashMap<ScanRequest, ScanTask> getCallbacks(int scanId);

  public abstract void onScanError(int scanId, int errorCode);

  public abstract ScanDispatcher createDispatcher();

  /**
   * Handler for main looper
   */
  public static class CallbackHandler extends Handler {
    public static final int TIME_OUT_FOR_SCAN = 2;
    /**
     * A weak reference, so queued messages do not keep the scanner alive; once it has been
     * collected, timeouts are ignored.
     */
    private final WeakReference<Scanner> scannerRef;

    public CallbackHandler(Scanner scanner) {
      super(Looper.getMainLooper());
      this.scannerRef = new WeakReference<>(scanner);
    }

    @Override public void handleMessage(Message msg) {
      final Scanner scanner = scannerRef.get();
      if (scanner != null && msg.what == TIME_OUT_FOR_SCAN) {
        ScanRequest scanRequest = (ScanRequest) msg.obj;
        if (scanRequest != null) {
          scanner.stopScan(scanRequest);
        }
      }
    }
  }

  /**
   * Handler for scan looper
   */
  public static final class ScanHandler extends Handler {

    private final WeakReference<BaseScanner> scannerRef;

    public ScanHandler(Looper looper, BaseScanner scanner) {
      super(looper);
      this.scannerRef = new WeakReference<>(scanner);
    }

    /**
     * The message codes match what LeCallback and LollipopCallback send: arg1 carries the scan id
     * and, for errors, arg2 carries the error code.
     */
    @Override public void handleMessage(Message msg) {
      final BaseScanner scanner = scannerRef.get();
      if (scanner != null) {
        switch (msg.what) {
          case 0:
            BleDevice device = (BleDevice) msg.obj;
            if (device != null) {
              scanner.deliverDevice(msg.arg1, device);
            }
            break;
          case 1:
            scanner.onScanError(msg.arg1, msg.arg2);
            break;
          case 16:
            // Unchecked cast; the sender always puts a List<ScanResult> in obj for code 16.
            List<ScanResult> results = (List<ScanResult>) msg.obj;
            if (results != null) {
              scanner.deliverBatch(msg.arg1, results);
            }
            break;
          default:
            break;
        }
      }
    }
  }
}
