/*
 * Runs BLE scans with one native scan session per scan type, shared by every request of that type.
 * startScan starts the native scan the first time a type is requested and registers a per-request
 * ScanCallback from ScanTaskFactory; later requests of a running type only register. stopScan
 * flushes and drops one request's callback and stops the session once none remain. A native error
 * fails every callback of the type and stops it. Registering schedules a timeout, and stopping
 * records a timestamp.
 */
package unnamed;

import android.annotation.TargetApi;
import android.bluetooth.le.ScanSettings;
import android.os.Build;

import com.android.scancenter.scan.exception.BleDisableScanError;
import com.android.scancenter.scan.exception.BleRepetitionScanRequestError;
import com.android.scancenter.scan.exception.BleScanCallBackException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class LollipopBleScanner extends BaseScanner {

    /**
     * Callbacks grouped by scan type.
     */
    private final HashMap<Integer, ConcurrentHashMap<ScanRequest, ScanCallback>> callbacksByScanType;
    /**
     * 扫描状态
     */
    private final ConcurrentHashMap<Integer, Boolean> scanStarted;
    /**
     * Native scan sessions by scan type.
     */
    private final ConcurrentHashMap<Integer, LollipopCallback> scanSessions;

    /**
     * LollipopBleScanner
     *
     * @param adapter BleAdapter
     */
    public LollipopBleScanner(BleAdapter adapter) {
        super(adapter);
        callbacksByScanType = new HashMap<>(3);
        scanStarted = new ConcurrentHashMap<>(3);
        scanSessions = new ConcurrentHashMap<>(3);
    }

    /**
     * Sessions are created lazily and reused, so stopScanType hands the adapter the same callback
     * object that started that type's scan.
     */
    private LollipopCallback getOrCreateSession(int scanType) {
        LollipopCallback session = scanSessions.get(scanType);
        if (session == null) {
            session = new LollipopCallback(scanType, scanHandler);
            scanSessions.put(scanType, session);
        }
        return session;
    }

    @Override
    public ScanDispatcher createDispatcher() {
        return new ScanDispatcher(this);
    }

    @Override
    public ConcurrentHashMap<ScanRequest, ScanCallback> getCallbacks(int scanType) {
        return callbacksByScanType.get(scanType);
    }

    @Override
    public void onScanError(int scanType, int errorCode) {
        // The whole map is removed first, so later stopScan calls for these requests find nothing
        // and do not flush them. Each callback gets the error instead.
        final ConcurrentHashMap<ScanRequest, ScanCallback> callbacks = callbacksByScanType.remove(scanType);
        if (null != callbacks) {
            for (Map.Entry<ScanRequest, ScanCallback> entry : callbacks.entrySet()) {
                // 派发到主线程回调
                entry.getValue().onError(new BleScanCallBackException(errorCode));
            }
        }
        stopScanType(scanType);
    }

    @Override
    public boolean startScan(ScanRequest request, ScanListener listener) {
        // A running type is not restarted. The request only joins the existing session, and false
        // is returned even though the request may have been registered.
        Boolean isStarted = scanStarted.get(request.getScanType());
        if (null != isStarted && isStarted) {
            addCallback(request, listener);
            return false;
        }
        ScanSettings nativeSettings = new ScanSettings.Builder()
                .setScanMode(getScanMode(request))
                .setReportDelay(getReportDelay(request))
                .build();
        // An empty filter list is passed, so the native scan reports every device it sees.
        boolean started = adapter.startScan(new ArrayList<>(), nativeSettings, getOrCreateSession(request.getScanType()));
        // The result is stored even when false, so a failed start leaves the type marked not
        // running and the next request tries again.
        scanStarted.put(request.getScanType(), started);

        if (started) {
            addCallback(request, listener);
        } else {
            // 派发到主线程回调
            listener.onStart(false);
            listener.onFailed(new BleDisableScanError(adapter.getErrorFlag(), adapter.getErrorMessage()));
        }
        return started;
    }

    private int getScanMode(ScanRequest request) {
        // Type 2 scans at low latency; every other type uses the balanced mode.
        if (request.getScanType() == 2) {
            return ScanSettings.SCAN_MODE_LOW_LATENCY;
        }
        return ScanSettings.SCAN_MODE_BALANCED;
    }

    private long getReportDelay(ScanRequest request) {
        // Type 3 on a supporting adapter uses the batch size as the report delay in milliseconds,
        // so a batch size of 5000 lets the platform gather results for 5 s. A delay of 0 reports
        // each result as it is found.
        if (request.getScanType() == 3) {
            if (adapter.isSupported()) {
                return request.getOptions().getBatchSize();
            }
        }
        return 0;
    }

    @Override
    public void stopScan(ScanRequest request) {
        ConcurrentHashMap<ScanRequest, ScanCallback> callbacks = callbacksByScanType.get(request.getScanType());
        if (null != callbacks) {
            // A map that is already empty returns early, so a type emptied earlier is not stopped
            // a second time here.
            if (callbacks.isEmpty()) {
                return;
            }
            ScanCallback handledCallback = callbacks.remove(request);
            if (null != handledCallback) {
                handledCallback.flush();
            }
            // Only the removal of the last request of a type stops the shared native scan.
            if (callbacks.isEmpty()) {
                stopScanType(request.getScanType());
            }
        }
    }

    @Override
    public void stopScansByTag(String tag) {
        // Matching requests are collected first, so stopScan can remove entries without disturbing
        // the walk over the maps.
        List<ScanRequest> requests = findRequestsByTag(tag);
        if (requests.isEmpty()) {
            return;
        }
        for (ScanRequest request : requests) {
            stopScan(request);
        }
    }

    private List<ScanRequest> findRequestsByTag(String tag) {
        ArrayList<ScanRequest> tagRequests = new ArrayList<>();
        for (Map<ScanRequest, ScanCallback> entry : callbacksByScanType.values()) {
            if (entry != null) {
                Set<ScanRequest> requests = entry.keySet();
                for (ScanRequest request : requests) {
                    // Comparison calls tag.equals, so tag must not be null; requests whose tag is
                    // null never match.
                    if (tag.equals(request.getTag())) {
                        tagRequests.add(request);
                    }
                }
            }
        }
        return tagRequests;
    }

    /**
     * Marks the type as not running so the next startScan for it launches a new native scan.
     */
    private void stopScanType(int scanType) {
        adapter.stopScan(getOrCreateSession(scanType));
        scanStarted.put(scanType, false);
        recordTimestamp();
    }

    /**
     * 添加回调
     */
    private synchronized void addCallback(ScanRequest request, ScanListener listener) {
        ConcurrentHashMap<ScanRequest, ScanCallback> callbacks = callbacksByScanType.get(request.getScanType());
        // The first request of a type creates the type's callback map. If ScanTaskFactory returns
        // null, nothing is registered and the listener gets no call.
        if (callbacks == null) {
            // 没有扫描过
            ConcurrentHashMap<ScanRequest, ScanCallback> newCallbacks = new ConcurrentHashMap<>(2);

            ScanCallback callback = ScanTaskFactory.create(request, listener, mainHandler, scanHandler);
            if (callback != null) {
                newCallbacks.put(request, callback);
                callbacksByScanType.put(request.getScanType(), newCallbacks);
                // 派发到主线程回调
                listener.onStart(true);

                // 设置超时
                scheduleTimeout(request);
            }
        } else {
            // A request equal to one already registered is rejected with a failed start and
            // BleRepetitionScanRequestError.
            if (!callbacks.containsKey(request)) {
                ScanCallback callback = ScanTaskFactory.create(request, listener, mainHandler, scanHandler);
                if (callback != null) {
                    callbacks.put(request, callback);
                    // 派发到主线程回调
                    listener.onStart(true);

                    // 设置超时
                    scheduleTimeout(request);
                }
            } else {
                // 已经扫描过同样的Request 直接返回错误
                // 派发到主线程回调
                listener.onStart(false);
                listener.onFailed(new BleRepetitionScanRequestError());
            }
        }
    }
}
