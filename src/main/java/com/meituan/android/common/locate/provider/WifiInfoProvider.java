/*
 * One process-wide instance tracks Wi-Fi for locate requests. Its constructor hooks scan and state
 * broadcasts to the scanner and then starts it. getLastWifiList and getWifiInfos pull the latest
 * results and stamp wifiAge. checkWifiAge compares wifiAge with WIFI_VALID_TIME to decide whether
 * to start a new scan. addWifiInfoForLocate turns the connected network and a scan list into
 * request fields and counts each as a signal.
 */
package com.meituan.android.common.locate.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.WifiUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The Wi-Fi access points around and the one connected, for locate requests. Scans run through
 * NewWifiInfoProvider; the scan broadcasts tell it when new results are there.
 */
public class WifiInfoProvider {

    /**
     * Results older than this are refreshed before a request.
     */
    private static final long WIFI_VALID_TIME = 30 * 1000L;

    private static volatile WifiInfoProvider sInstance;

    private final NewWifiInfoProvider scanner;
    private final WifiManager wifiManager;
    /**
     * Elapsed-realtime of the last read of results, not of the last scan. It is 0 until the first
     * read, so the first checkWifiAge call scans once the device has been up longer than
     * WIFI_VALID_TIME.
     */
    private long wifiAge = 0;

    private WifiInfoProvider(Context context) {
        // The application context is kept so that the receiver and the system services outlive any
        // Activity passed in.
        Context app = context.getApplicationContext();
        wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        scanner = new NewWifiInfoProvider(app);
        IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        try {
            // Registered on the application context and never unregistered, so it lasts as long as
            // the singleton. A failed registration is only logged, and the scanner then gets no
            // broadcast updates.
            app.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    // A state change only flags the scanner. The only other action in the filter
                    // is scan results, which updates both receive times.
                    if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                        scanner.setWifiStateChanged();
                    } else {
                        scanner.updateReceiveResultTime();
                        scanner.updateReceiveNewResultTime();
                    }
                }
            }, filter);
        } catch (Throwable e) {
            LogUtils.log(e);
        }
        // The receiver is registered before onStart, so broadcasts sent once the scanner starts
        // can reach it.
        scanner.onStart();
    }

    public static WifiInfoProvider getSingleton(Context context) {
        if (sInstance == null) {
            synchronized (WifiInfoProvider.class) {
                if (sInstance == null) {
                    sInstance = new WifiInfoProvider(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * The latest scan, in the order the system gave it.
     */
    public List<ScanResult> getLastWifiList() {
        // Results are refreshed from the scanner before the copy is taken, and wifiAge is stamped
        // even when the list comes back empty.
        scanner.updateScanResult();
        wifiAge = SystemClock.elapsedRealtime();
        return scanner.cloneScanResult();
    }

    /**
     * The latest scan, strongest first.
     */
    public List<ScanResult> getWifiInfos() {
        scanner.updateScanResult();
        wifiAge = SystemClock.elapsedRealtime();
        return scanner.cloneSortedScanResult();
    }

    /**
     * Starts a scan when the results are older than WIFI_VALID_TIME, or always when forced.
     */
    public void checkWifiAge(boolean force) {
        // Example: last read at 100 000 ms and now 125 000 ms gives 25 000, which is not above 30
        // 000, so no scan starts unless forced; at 131 000 ms it scans.
        if (force || SystemClock.elapsedRealtime() - wifiAge > WIFI_VALID_TIME) {
            scanner.startScan();
        }
    }

    /**
     * Elapsed-realtime when the results were last read.
     */
    public long getWifiAge() {
        return wifiAge;
    }

    public static List<ScanResult> getSortedWifis(List<ScanResult> wifis) {
        // Sorts a copy and leaves the caller's list untouched; wifis must not be null.
        ArrayList<ScanResult> sorted = new ArrayList<>(wifis);
        Collections.sort(sorted, new Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult a, ScanResult b) {
                // Descending by level: levels -50 and -70 give -70 - (-50) = -20, so the -50
                // network comes first.
                return b.level - a.level;
            }
        });
        return sorted;
    }

    /**
     * The network the device is connected to, or null.
     */
    public WifiInfo getConnectedWifiInfo() {
        try {
            // Wi-Fi must be switched on for any result.
            if (wifiManager == null || !WifiUtils.wifiEnabled(ContextProvider.getContext())) {
                return null;
            }
            WifiInfo info = wifiManager.getConnectionInfo();
            // Connection info whose BSSID fails WifiUtils.isValidMac is treated as no connection.
            return info != null && WifiUtils.isValidMac(info.getBSSID()) ? info : null;
        } catch (Throwable e) {
            LogUtils.log(e);
            return null;
        }
    }

    /**
     * Adds the connected network ("mmacssid") and the access points ("wifi_towers") to the
     * request; each of them present counts one signal in signalCount[0].
     */
    public void addWifiInfoForLocate(JSONObject request, List<ScanResult> wifis, int[] signalCount) {
        try {
            WifiInfo connected = getConnectedWifiInfo();
            if (connected != null) {
                // Stored as one "bssid,ssid,rssi" string, and counted as a signal even when the
                // scan list turns out to be empty.
                request.put("mmacssid", connected.getBSSID() + "," + connected.getSSID() + "," + connected.getRssi());
                signalCount[0]++;
            }
            // A null or empty list still leaves mmacssid in the request.
            if (wifis == null || wifis.isEmpty()) {
                return;
            }
            JSONArray towers = new JSONArray();
            for (ScanResult wifi : wifis) {
                // Entries with a bad BSSID are skipped, so a list made only of such entries adds
                // no wifi_towers and no count.
                if (!WifiUtils.isValidMac(wifi.BSSID)) {
                    continue;
                }
                JSONObject tower = new JSONObject();
                tower.put("mac_address", wifi.BSSID);
                tower.put("signal_strength", wifi.level);
                tower.put("ssid", wifi.SSID);
                towers.put(tower);
            }
            if (towers.length() > 0) {
                request.put("wifi_towers", towers);
                signalCount[0]++;
            }
        } catch (Throwable e) {
            // An exception stops the filling midway, and fields already put stay in the request.
            LogUtils.log(e);
        }
    }

    public void addWifiInfoForLocate(JSONObject request) {
        // Reads fresh sorted results, which stamps wifiAge, and throws the signal count away.
        addWifiInfoForLocate(request, getWifiInfos(), new int[1]);
    }

    /**
     * The networks saved on the device, by name; null when they cannot be read.
     */
    public JSONArray getAccessPoints() {
        try {
            // A null wifiManager throws here and is caught, giving null just like an unreadable
            // list; an empty list gives an empty array.
            List<android.net.wifi.WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
            if (configs == null) {
                return null;
            }
            JSONArray names = new JSONArray();
            for (android.net.wifi.WifiConfiguration config : configs) {
                names.put(config.SSID);
            }
            return names;
        } catch (Throwable e) {
            LogUtils.log(e);
            return null;
        }
    }
}
