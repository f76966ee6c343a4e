/*
 * Keeps one process-wide list of BLE beacons, sorted strongest signal first and replaced whole on
 * each update. It turns the freshest beacons into a JSON array for location requests.
 * updateBeaconList writes the shared list and getBeaconJsonArray reads it, and both lock the
 * single instance.
 */
package com.meituan.android.common.locate.ble;

import com.meituan.android.common.locate.platform.sniffer.SnifferPreProcessReport;
import com.meituan.android.common.locate.platform.sniffer.SnifferReporter;
import com.meituan.android.common.locate.provider.BeaconInfo;
import com.meituan.android.common.locate.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;

public class BleScanManager {

    /**
     * Age limit in milliseconds: a beacon updated 30000 ms or more ago is left out of the JSON.
     */
    public static long BLE_REPORT_INTERVAL = 30 * 1000;
    /**
     * Only the first BLE_CAPACITY sorted entries are checked, so a stale one among them lowers the
     * count rather than letting a later entry in.
     */
    public static int BLE_CAPACITY = 10;
    public static int SCAN_STRATEGY = 7;

    private static final CopyOnWriteArrayList<BeaconInfo> beaconList = new CopyOnWriteArrayList<>();

    private static class Holder {
        private static final BleScanManager INSTANCE = new BleScanManager();
    }

    private BleScanManager(){
    }

    public static BleScanManager getInstance(){
        return Holder.INSTANCE;
    }

    public synchronized void updateBeaconList(List<BeaconInfo> beaconInfos){
        // Null or empty input keeps the previous list, so old beacons stay until they age out.
        if(beaconInfos != null && beaconInfos.size()>0){
            List<BeaconInfo> sortedList = new ArrayList<>(beaconInfos);
            Collections.sort(sortedList, new Comparator<BeaconInfo>() {
                @Override
                public int compare(BeaconInfo o1, BeaconInfo o2) {
                    // Descending rssi: -50 sorts before -70 because -70 - (-50) is negative.
                    return o2.rssi - o1.rssi;
                }
            });
            beaconList.clear();
            beaconList.addAll(sortedList);
        }
    }

    public synchronized JSONArray getBeaconJsonArray(String cat){
        JSONArray beaconArray = new JSONArray();
        // strategy 7 reports no beacons
        if(SCAN_STRATEGY == 7){
            return beaconArray;
        }
        long now = System.currentTimeMillis();
        try{
            int len = Math.min(beaconList.size(), BLE_CAPACITY);
            for(int i = 0; i<len; i++){
                if((now - beaconList.get(i).updateTime)< BLE_REPORT_INTERVAL){
                    beaconArray.put(beaconList.get(i).convert2Json());
                }
            }
            // The count label joins cat with the number of beacons added, for example "req_3".
            SnifferPreProcessReport.snifferSuccess(new SnifferReporter.SnifferModel("ble_scan_module", "type_scan_ble_cnt", cat + "_" + beaconArray.length(), ""));
        }catch (Exception e){
            LogUtils.d("addBeaconInfoForLocate exception: " + e.getMessage());
        }
        return beaconArray;
    }

}
