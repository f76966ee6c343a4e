/*
 * Runs a periodic Bluetooth LE batch scan while the app is in the foreground, picks iBeacon
 * advertisements out of each batch, and keeps a bounded list of recently seen beacons that is
 * handed to BleScanManager after each processed batch. A JSON config stored in shared preferences
 * under "ble_scan_config_new" sets the interval, timeout, batch size, strategy and list capacity.
 * It is applied in the constructor and again when onCollectConfigChange sees a different non-empty
 * value. A TimerJob fires the scans: start() arms it, and stop() disarms it and stops scans tagged
 * "marslocate". Scan callbacks keep bleScanStarted current, and start() and stop() both check it.
 */
package com.meituan.android.common.locate.provider;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.android.scancenter.scan.data.BleDevice;
import com.meituan.android.common.locate.ble.BleScanManager;
import com.meituan.android.common.locate.lifecycle.LocateLifecycleManager;
import com.meituan.android.common.locate.platform.sniffer.SnifferPreProcessReport;
import com.meituan.android.common.locate.platform.sniffer.SnifferReporter;
import com.meituan.android.common.locate.reporter.ConfigCenter;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.ScanRecordUtil;
import com.meituan.android.common.locate.util.TimerJob;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ScanCallback;
import unnamed.ScanManager;
import unnamed.ScanParams;
import unnamed.ScanSetting;
import unnamed.SideDishLibActivityUnbinder;

/**
 * beacon相关的信息提供者
 */
public class BLEInfoProvider implements ConfigCenter.ConfigChangeListener {
    private static final String TAG = "BLEInfoProvider ";
    private static final String BLE_SCAN_TAG = "marslocate";
    /**
     * Set by the first successful start(), so that only the first start waits scanFirstDelay and
     * later starts wait 2000 ms.
     */
    private boolean isStartedBefore = false;
    /**
     * Keys of the config JSON. configBleScan reads all eight with getLong/getInt, which throw on a
     * missing key, so a config lacking any of them disables scanning.
     */
    private static final String SCAN_INTERVAL = "scan_interval";
    private static final String SCAN_OUT_PUT_INTERVAL = "scan_output_interval";
    private static final String SCAN_TIMEOUT = "scan_timeout";
    private static final String REPORT_TIMEOUT = "report_timeout";
    private static final String CALLBACK_CAPACITY = "callback_list_capacity";
    private static final String SCAN_STRATEGY = "scan_strategy";
    private static final String SCAN_RESULT_LIST_SIZE = "scan_result_list_size";
    private static final String SCAN_FIRST_DELAY = "scan_fist_delay";
    /**
     * Time of the last batch that was processed, compared with bleScanOutputInterval to throttle
     * batches.
     */
    private long lastScanTime = 0;
    // 缓存Beacon
    private final LinkedList<BeaconInfo> beaconList = new LinkedList<>();
    /**
     * Written by the scan callbacks (onStart, onFinish, onFailed) and read by start, stop and
     * createBleInfoCallBack, hence volatile.
     */
    private volatile boolean bleScanStarted;
    private static BLEInfoProvider mInstance;
    private Context mContext;
    private ScanSetting mSetting;
    private SideDishLibActivityUnbinder bleScanCallback;
    /**
     * True only after a config parsed completely with a strategy of 1, 2 or 3.
     */
    private boolean bleScanEnabled = false;
    /**
     * Defaults, in milliseconds where they are times, used until a config parses successfully.
     */
    private long bleScanTimeOut = 59 * 1000L;
    private long bleScanInterval = 60 * 1000L;
    private long bleScanOutputInterval = 1000L;
    private int bleCapacity = 10;
    private int bleScanListSize = 50;
    private int scanFirstDelay = 5 * 1000;
    private int scanStrategy = 7;
    /**
     * Raw config string last applied, used to skip change events that carry the same value.
     */
    private String currBleConfig;
    private TimerJob bleScanJob;
    private SharedPreferences sharedPreferences;

    /**
     * Order matters: configBleScan must run before initSetting (timeout, list size, strategy) and
     * initTimeJob (interval), and createBleInfoCallBack needs the job to exist. Only the
     * application context is kept, so the singleton does not hold the caller's context.
     */
    private BLEInfoProvider(Context context) {
        this.mContext = context.getApplicationContext();
        sharedPreferences = ConfigCenter.getSharePreference();
        currBleConfig = sharedPreferences.getString("ble_scan_config_new", "");
        bleScanCallback = new BleScanCallbackImpl();
        configBleScan(currBleConfig);
        initSetting();
        initTimeJob();
        createBleInfoCallBack();
        ConfigCenter.addConfigChangeListener(this);
        LogUtils.d(TAG + "ble scan config is : " + currBleConfig);
    }

    /**
     * Returns null for a null context; otherwise builds the single instance once under the class
     * lock, and later calls ignore their argument.
     */
    public static BLEInfoProvider getInstance(Context context) {
        if (context == null) {
            return null;
        }
        if (mInstance == null) {
            synchronized (BLEInfoProvider.class) {
                if (mInstance == null) {
                    mInstance = new BLEInfoProvider(context);
                }
            }
        }

        return mInstance;
    }

    /**
     * An empty config disables scanning and leaves every other field as it was. Any parse error
     * also disables scanning, but fields assigned before the failing key keep their new values.
     */
    private void configBleScan(String config) {
        if (TextUtils.isEmpty(config)) {
            bleScanEnabled = false;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(config);
                bleScanInterval = jsonObject.getLong(SCAN_INTERVAL);
                bleScanOutputInterval = jsonObject.getLong(SCAN_OUT_PUT_INTERVAL);
                bleScanTimeOut = jsonObject.getLong(SCAN_TIMEOUT);
                scanStrategy = jsonObject.getInt(SCAN_STRATEGY);
                bleCapacity = jsonObject.getInt(CALLBACK_CAPACITY);
                bleScanListSize = jsonObject.getInt(SCAN_RESULT_LIST_SIZE);
                scanFirstDelay = jsonObject.getInt(SCAN_FIRST_DELAY);
                // For example, a config with "scan_strategy":4 parses fully, yet scanning stays
                // disabled.
                bleScanEnabled = isScanStrategyValid(scanStrategy);
                long reportTimeout = jsonObject.getLong(REPORT_TIMEOUT);
                // These static values in BleScanManager change only after every key has been read.
                BleScanManager.BLE_CAPACITY = bleCapacity;
                BleScanManager.BLE_REPORT_INTERVAL = reportTimeout;
                BleScanManager.SCAN_STRATEGY = scanStrategy;
            } catch (Exception e) {
                LogUtils.d("configBleScan error:" + e.toString());
                bleScanEnabled = false;
            }
        }
    }

    /**
     * 初始化scan setting
     */
    private void initSetting() {
        // The setting is built in the constructor and rebuilt on each config change, so timeout,
        // list size and mode follow the current config.
        ScanParams params = new ScanParams.Builder().setTimeout(bleScanTimeOut)
                .setRealtime(false)
                .setInterval(5000L)
                .build();
        // Each batch delivers at most bleScanListSize devices (50 by default).
        ScanSetting.BatchConfig batchConfig = ScanSetting.BatchConfig.of(true, bleScanListSize);
        ScanSetting.Builder builder = new ScanSetting.Builder(params);
        builder.setBatchConfig(batchConfig);
        builder.setTag(BLE_SCAN_TAG);
        // Mode 3 is the fallback for strategies outside 1 to 3; strategies 1, 2 and 3 each map to
        // the mode with the same number.
        builder.setMode(3);
        switch (scanStrategy) {
            case 1:
                builder.setMode(1);
                break;

            case 2:
                builder.setMode(2);
                break;

            case 3:
                builder.setMode(3);
                break;

            default:
                break;
        }
        mSetting = builder.build();
    }

    /**
     * Brings the timer in line with bleScanEnabled. If scanning is disabled while a scan runs,
     * stop() halts both the job and the scan. If it is disabled and idle, only the job is stopped.
     * If it is enabled, the job takes the new interval; this method itself never calls start().
     */
    private void createBleInfoCallBack() {
        // 如果scan 策略关闭，终止扫描
        if (!bleScanEnabled && bleScanStarted) {
            LogUtils.d(TAG + " ble scan stop");
            stop();
        } else if (!bleScanEnabled && bleScanJob != null) {
            bleScanJob.stop();
        } else if (bleScanJob != null) {
            bleScanJob.setInterval(bleScanInterval);
        }
    }

    /**
     * On each tick the job stops itself while the app is in the background, so only another
     * start() resumes scanning. In the foreground it rebuilds mSetting if needed and starts a scan
     * with the shared callback.
     */
    private void initTimeJob() {
        bleScanJob = new TimerJob().setInterval(bleScanInterval)
                .setRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (LocateLifecycleManager.getInstance().isBackground()) {
                            bleScanJob.stop();
                        } else {

                            if (mSetting == null) {
                                initSetting();
                            }

                            if (mSetting != null && mContext != null) {
                                try {
                                    ScanManager.startScan(mContext, mSetting, bleScanCallback);

                                } catch (Exception e) {
                                    // A throwing startScan is reported as "type_scan_error" and
                                    // swallowed, so the job is left to tick again.
                                    SnifferReporter.SnifferModel model = new SnifferReporter.SnifferModel(
                                            "ble_scan_module",
                                            "type_scan_error", "", "");
                                    SnifferPreProcessReport.snifferSuccess(model);
                                }
                            }
                        }
                    }
                });
    }

    public boolean start() {
        // Below API 21 the Android LE scanner API does not exist, so nothing is reported or armed.
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }
        SnifferReporter.SnifferModel model = new SnifferReporter.SnifferModel(
                "ble_scan_module",
                "type_scan_start",
                "",
                ""
        );
        // Reported on every call, including calls that go on to return false.
        SnifferPreProcessReport.snifferSuccess(model);
        LogUtils.d("Beacon BLEInfoProvider start...");
        // 防止重复初始化
        if (!bleScanStarted && bleScanEnabled && bleScanJob != null) {
            if (!isStartedBefore) {
                isStartedBefore = true;
                // First start waits scanFirstDelay (5000 ms by default); any later start waits
                // 2000 ms.
                bleScanJob.startAtNextInterval(scanFirstDelay);
            } else {
                bleScanJob.startAtNextInterval(2000L);
            }
            return true;
        }
        LogUtils.d("Beacon ble start failed : bleScanStarted is " + bleScanStarted + " bleScanEnabled is " + bleScanEnabled);
        return false;
    }

    /**
     * Always halts the timer job. The stop report and stopScanByTag happen only when a scan was
     * reported started, and the return value says whether they did.
     */
    public boolean stop() {
        LogUtils.d("Beacon BLEInfoProvider stop...");
        if (bleScanJob != null) {
            bleScanJob.stop();
        }
        if (!bleScanStarted) {
            return false;
        }

        SnifferReporter.SnifferModel model = new SnifferReporter.SnifferModel(
                "ble_scan_module",
                "type_scan_stop",
                "",
                ""
        );
        SnifferPreProcessReport.snifferSuccess(model);
        ScanManager.stopScanByTag(BLE_SCAN_TAG);

        return true;
    }

    private class BleScanCallbackImpl extends ScanCallback {

        @Override
        public void onBatchScanResult(List<BleDevice> bleDevices) {
            // Drops batches that arrive after a config change disabled scanning.
            if (!bleScanEnabled) {
                return;
            }

            if (bleDevices == null || bleDevices.size() == 0) {
                LogUtils.d("Beacon scan result: bleDevices == null || bleDevices.size() == 0");
                return;
            }

            LogUtils.d("Beacon scan result: size:" + bleDevices.size());

            // With the default 1000 ms interval, a batch at t is processed, one at t+600 is
            // dropped, and one at t+1200 is processed. The first batch always passes because
            // lastScanTime starts at 0.
            if (System.currentTimeMillis() - lastScanTime > bleScanOutputInterval) {
                lastScanTime = System.currentTimeMillis();

                // Uses the same class lock as getInstance, so batches are parsed one at a time;
                // beaconList itself is also guarded inside addOrUpdateBeacon.
                synchronized (BLEInfoProvider.class) {

                    if (bleDevices != null) {
                        for (BleDevice device : bleDevices) {
                            // Devices whose scan record is not an iBeacon are skipped inside
                            // onReceiveBLEInfo.
                            BLEInfoProvider.this.onReceiveBLEInfo(device.getDevice(), device.getRssi(), device.getScanRecord());
                        }
                        BleScanManager bleScanManager = BleScanManager.getInstance();
                        bleScanManager.updateBeaconList(beaconList);
                    }
                }
            }
        }

        @Override
        public void onFailed(Exception e) {
            SnifferReporter.SnifferModel model = new SnifferReporter.SnifferModel(
                    "ble_scan_module",
                    "type_scan_failed",
                    "",
                    ""
            );
            SnifferPreProcessReport.snifferSuccess(model);
            // The flag is cleared first, so stop() here only halts the timer job and returns false
            // without the stop report or stopScanByTag.
            bleScanStarted = false;
            stop();
        }

        @Override
        public void onFinish(List<BleDevice> list) {
            // Clearing the flag lets a later start() arm the job again.
            bleScanStarted = false;
        }

        @Override
        public void onStart(boolean success) {
            bleScanStarted = success;
        }
    }

    /**
     * Searches for the iBeacon marker pair at indexes startByte+2 and startByte+3 for startByte 2
     * to 5, stopping early when the record is too short. Any exception, such as a null record or
     * an out-of-range index while parsing, is logged and swallowed, so one bad device does not
     * abort the rest of the batch.
     */
    private void onReceiveBLEInfo(final BluetoothDevice bluetoothDevice, final int rssi, final byte[] scanRecord) {
        try {
            // check if it is iBeacon
            int startByte = 2;
            boolean patternFound = false;
            while (startByte <= 5) {
                if (startByte + 3 >= scanRecord.length) {
                    break;
                }
                if (((int) scanRecord[startByte + 2] & 0xff) == 0x02 && //Identifies an iBeacon
                        ((int) scanRecord[startByte + 3] & 0xff) == 0x15) { //Identifies correct data length
                    patternFound = true;
                    break;
                }
                startByte++;
            }

            if (patternFound) {
                parseBeaconInfo(bluetoothDevice, rssi, scanRecord, startByte);
            }
        } catch (Throwable e) {
            LogUtils.log(e);
        }
    }

    /**
     * Offsets are relative to the marker position: UUID at +4 to +19, major at +20 and +21, minor
     * at +22 and +23, and tx power at +24. For startByte 5 the record needs at least 30 bytes; a
     * shorter one throws here and is caught by onReceiveBLEInfo.
     */
    private void parseBeaconInfo(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord, int startByte) {

        if (startByte + 24 >= scanRecord.length) {
            byte[] fixTemp = new byte[31];
            System.arraycopy(scanRecord, 0, fixTemp, 0, scanRecord.length);
            for (int i = scanRecord.length; i < fixTemp.length; i++) {
                fixTemp[i] = (byte) 0;
            }
        }
        byte[] uuidBytes = new byte[16];
        System.arraycopy(scanRecord, startByte + 4, uuidBytes, 0, 16);
        // The 32 hex digits are split 8-4-4-4-12 into the usual UUID form.
        String hexString = ScanRecordUtil.bytesToHex(uuidBytes);
        //Here is your UUID
        String uuid = hexString.substring(0, 8) + "-" +
                hexString.substring(8, 12) + "-" +
                hexString.substring(12, 16) + "-" +
                hexString.substring(16, 20) + "-" +
                hexString.substring(20, 32);
        //Here is your Major value
        int major = ScanRecordUtil.buildUnit16(scanRecord[startByte + 20], scanRecord[startByte + 21]);
        //Here is your Minor value
        int minor = ScanRecordUtil.buildUnit16(scanRecord[startByte + 22], scanRecord[startByte + 23]);
        String address = bluetoothDevice.getAddress();
        // Casting the byte keeps its sign, so 0xC5 becomes -59.
        int txPower = scanRecord[startByte + 24];//this one is signed

        String originData = "";
        String name = "";
        String deviceName = "";
        String bytesToHexString = "";
        String serviceUuids = "";
        String companyId = "";
        ScanRecordUtil scanRecordUtil = ScanRecordUtil.parseFromBytes(scanRecord);
        // If a getter throws, the fields after it keep their empty defaults and the beacon is
        // still recorded with what was parsed.
        try {
            companyId = scanRecordUtil.getmOriginalDataCompanyCode();//厂商名称
            deviceName = scanRecordUtil.getDeviceName();//设备名

            // Entries whose value is a byte array become key'value and are joined with ':', and
            // the trailing ':' is removed, e.g. "A'x:B'y".
            StringBuilder serviceData = new StringBuilder();
            if (scanRecordUtil.getServiceData() != null) {
                for (Map.Entry<?, ?> entry: scanRecordUtil.getServiceData().entrySet()) {
                    Object value = entry.getValue();
                    if (value instanceof byte[]) {
                        serviceData.append(entry.getKey() + "'" + ScanRecordUtil.printForLocateAlgorithm((byte[]) value) +
                                ":");
                    }
                }
                if (serviceData.toString().endsWith(":")) {
                    serviceData.deleteCharAt(serviceData.length() - 1);
                }
                originData = serviceData.toString();
            }
            LogUtils.d("BLEInfoProvider parseBeaconInfo is " + originData);
            name = bluetoothDevice.getName();
            bytesToHexString = ScanRecordUtil.bytesToHexString(scanRecord, 0, scanRecord.length) ;
            // String concatenation turns a null result into the text "null".
            serviceUuids = scanRecordUtil.getServiceUuids() + "";
        } catch (Throwable e) {
            LogUtils.log(e);
        }

        addOrUpdateBeacon(address, uuid, major, minor, txPower, rssi, companyId, name, deviceName, originData,
                bytesToHexString, serviceUuids);

    }
    /**
     * 添加或者更新一个Beacon
     */
    private void addOrUpdateBeacon(String mac, String uuid, int major, int minor, int txPower, int rssi, String companyId,
                                   String name, String deviceName, String originData, String bytesToHexString,
                                   String serviceUuids) {
        // A beacon that matches on uuid, major and minor refreshes only its time, rssi and
        // txPower; mac, names and raw data from its first sighting are kept. A new beacon is
        // appended, then the list is trimmed from the front down to bleCapacity, so a list of 11
        // with capacity 10 loses its earliest-added entry, even if that entry was just updated.
        long currentTimeMillis = System.currentTimeMillis();
        synchronized (beaconList) {
            boolean isExist = false;
            for (BeaconInfo item : beaconList) {
                if (item.isSameBeacon(uuid, major, minor)) { //改变该beacon信息
                    isExist = true;
                    item.updateTime = currentTimeMillis;
                    item.rssi = rssi;
                    item.txPower = txPower;
                    break;
                }
            }
            if (!isExist) {
                beaconList.add(new BeaconInfo(currentTimeMillis, mac, uuid, major, minor, txPower, rssi, companyId,
                        name, deviceName, originData, bytesToHexString, serviceUuids));
            }
            for (int i = beaconList.size(); i > bleCapacity; i--) {
                if (beaconList.size() > 0) {
                    beaconList.removeFirst();
                }
            }
        }
    }

    /**
     * Ignores empty or unchanged values, so an empty config from this event never disables
     * scanning. Otherwise it re-parses, rebuilds the scan setting and brings the timer in line
     * with the new config.
     */
    @Override
    public void onCollectConfigChange() {
        String bleScanConfig = sharedPreferences.getString("ble_scan_config_new", "");
        if (!TextUtils.isEmpty(bleScanConfig) && !bleScanConfig.equals(currBleConfig)) {
            LogUtils.d(TAG + "ble config changed is : " + bleScanConfig);
            currBleConfig = bleScanConfig;
            configBleScan(bleScanConfig);
            initSetting();
            createBleInfoCallBack();
        }
    }

    /**
     * BLE scanning depends on no locate config.
     */
    @Override
    public void onLocateConfigChange() {

    }

    @Override
    public void onTrackConfigChange() {

    }

    /**
     * Only strategies 1, 2 and 3 enable scanning.
     */
    private boolean isScanStrategyValid(int scanStrategy) {
        if (scanStrategy == 2 || scanStrategy == 1 || scanStrategy == 3) {
            return true;
        }
        return false;
    }
}
