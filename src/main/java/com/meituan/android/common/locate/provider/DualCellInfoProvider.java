/*
 * Collects the serving and neighboring cell towers for one of two SIM slots and writes them into a
 * location request JSON object. addCellInfoForLocate picks a slot and calls getCellInfos, which
 * runs getCells. getCells reads the phone's CellLocation, gets mcc and mnc from getMccMnc, gets
 * neighbors through the dual telephony provider, and keeps one list and one timestamp per slot, so
 * calls within 60 seconds reuse that list. cgiUseful checks GSM and CDMA identities, both for live
 * readings and, through hasRadioInfo, for stored lists. cellChanged compares the main cells of two
 * lists.
 */
package com.meituan.android.common.locate.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.meituan.android.common.locate.api.InnerApiTimes;
import com.meituan.android.common.locate.log.Alog;
import com.meituan.android.common.locate.platform.sniffer.SnifferPreProcessReport;
import com.meituan.android.common.locate.platform.sniffer.SnifferReporter;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DualCellInfoProvider {
    private static final String TAG = "DualCellInfoProvider ";
    /**
     * Stays null if getSystemService throws in the constructor; getMccMnc then skips the operator
     * lookup.
     */
    private TelephonyManager mTeleManager;
    private Context context = null;
    /**
     * Static, so every instance shares it; the shown code only reads it, so getCgiAge returns -1.
     */
    private static long mCgiAge = -1L;
    /**
     * Static and shared by both slots and all instances; it only stops getCells from logging the
     * same network type twice in a row.
     */
    private static int lastNetworkType = -1;
    private DualTelephonyInfoProvider mDualTelephonyProvider;

    /**
     * List for slot 0; getCells clears and refills this same object in place.
     */
    private List<CellInfo> cellInfos;
    /**
     * List for every slot id other than 0.
     */
    private List<CellInfo> anotherCellInfos;
    /**
     * elapsedRealtime in milliseconds of the last collect for slot 0 that found a usable location;
     * 0 until the first one.
     */
    private long lastCollectTime;
    private long anotherLastCollectTime;

    /**
     * The context is kept for the permission checks made before each getCellLocation call.
     */
    public DualCellInfoProvider(Context context, DualTelephonyInfoProvider provider) {
        this.context = context;
        try {
            this.mTeleManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception e) {
            LogUtils.d(TAG + "init exception: " + e.getMessage());
        }
        this.cellInfos = new ArrayList<>();
        this.anotherCellInfos = new ArrayList<>();
        this.lastCollectTime = 0;
        this.mDualTelephonyProvider = provider;
    }

    /**
     * Slot 0 uses the first list and timestamp; any other id, negative ones included, uses the
     * second pair. Returns null only when getCells throws.
     */
    public List<CellInfo> getCellInfos(int subID) {
        List<CellInfo> retInfos = null;
        try {
            retInfos = getCells(subID);
        } catch (Exception e) {
            LogUtils.log(getClass(), e);
        }
        // A failed collect keeps the slot's list, so the next collect has one to clear and fill.
        if (retInfos == null) {
            return null;
        }
        if (subID == 0) {
            // getCells normally returns this same list object, so this assignment only matters if
            // it returns a different one.
            this.cellInfos = retInfos;
        } else {
            this.anotherCellInfos = retInfos;
        }
        return retInfos;
    }

    /**
     * Returns true only when cells were collected and hasRadioInfo accepts the first one, even if
     * writing the JSON failed partway.
     */
    public boolean addCellInfoForLocate(JSONObject filterLocationJSON, int absSubID) {
        boolean ret;
        int subID = absSubID;
        // Any id outside 0..1 becomes 1; for example, 2 and -1 both read and write the second
        // slot.
        if (subID > 1 || subID < 0) {
            subID = 1;
        }
        List<CellInfo> cellInfos = getCellInfos(subID);
        JSONArray cellTowersJson = new JSONArray();
        if (cellInfos == null || cellInfos.size() == 0) {
            LogUtils.d(TAG + "no support sim" + subID + "or no cellinfo scanned");
            ret = false;
        } else {
            try {
                // The first entry is always the serving cell that getCells added; the home codes
                // and radio type come from it alone.
                CellInfo mainInfo = cellInfos.get(0);
                filterLocationJSON.put("home_mobile_country_code", mainInfo.mcc);
                filterLocationJSON.put("home_mobile_network_code", mainInfo.mnc);
                // An mcc of 460 picks zh_CN; any other value, including the fallback 999, picks
                // en_US.
                if (mainInfo.mcc == 460) {
                    filterLocationJSON.put("address_language", "zh_CN");
                } else {
                    filterLocationJSON.put("address_language", "en_US");
                }
                filterLocationJSON.put("radio_type", mainInfo.radio_type);
                for (CellInfo cellInfo : cellInfos) {
                    // A CDMA cell is skipped only when sid, nid and bid are all zero. Cells of
                    // other radio types fall through to the GSM check.
                    if (!"cdma".equals(cellInfo.radio_type) || cellInfo.sid != 0 || cellInfo.nid != 0 || cellInfo.bid != 0) {
                        // A GSM cell is skipped only when lac and cid are both zero.
                        if (!("gsm".equals(cellInfo.radio_type) && cellInfo.lac == 0 && cellInfo.cid == 0)) {
                            JSONObject twerJson = new JSONObject();
                            twerJson.put("mobile_country_code", cellInfo.mcc);
                            twerJson.put("mobile_network_code", cellInfo.mnc);
                            twerJson.put("location_area_code", cellInfo.lac);
                            twerJson.put("cell_id", cellInfo.cid);
                            twerJson.put("system_id", cellInfo.sid);
                            twerJson.put("network_id", cellInfo.nid);
                            twerJson.put("base_station_id", cellInfo.bid);
                            twerJson.put("cdma_lat", cellInfo.cdmalat);
                            twerJson.put("cdma_lon", cellInfo.cdmalon);
                            twerJson.put("signal_strength", cellInfo.rss);
                            cellTowersJson.put(twerJson);
                        } else {
                            LogUtils.d(TAG + "cell info gsm all zero");
                        }
                    } else {
                        LogUtils.d(TAG + "cell info cdma all zero");
                    }
                }
                // Slot 0 fills cell_towers and slot 1 fills cell_towers2, so one JSON object can
                // hold both SIMs. The array may be empty if every cell was skipped.
                if (subID == 0) {
                    filterLocationJSON.put("cell_towers", cellTowersJson);
                } else {
                    filterLocationJSON.put("cell_towers2", cellTowersJson);
                }
            } catch (Throwable e) {
                LogUtils.d(TAG + "add cellInfo error: " + e.getMessage());
            }
            // The validity test runs on the collected list, not on the JSON built above.
            ret = hasRadioInfo(cellInfos);
        }
        return ret;
    }

    private List<CellInfo> getCells(int subID) {
        // Computed before the cache check, so it is only used when a new serving cell is built.
        int rss = (int) ((Math.random() * -50.0d) - 50.0d);
        List<CellInfo> cellInfos;
        if (subID == 0) {
            cellInfos = this.cellInfos;
        } else {
            cellInfos = this.anotherCellInfos;
        }
        // Results are cached for 60 seconds per SIM slot; within that window the previous list is
        // returned unchanged, even if it is empty.
        if (SystemClock.elapsedRealtime() - (subID == 0 ? this.lastCollectTime : this.anotherLastCollectTime) < 60000) {
            LogUtils.d(TAG + "cellid gson time not out");
            return cellInfos;
        }
        // The cached list is emptied before the read, so a failed read leaves an empty list, not
        // the old cells.
        cellInfos.clear();
        if (this.mDualTelephonyProvider == null) {
            LogUtils.d(TAG + "cellid gson mDualTelephonyProvider null");
        }
        CellLocation cellLocation = null;
        try {
            // Either fine or coarse location permission is enough; without both, cellLocation
            // stays null and the method returns the empty list.
            if (LocationUtils.checkPermissions(this.context, new String[]{"android.permission.ACCESS_FINE_LOCATION"}) || LocationUtils.checkPermissions(this.context, new String[]{"android.permission.ACCESS_COARSE_LOCATION"})) {
                try {
                    cellLocation = this.mTeleManager.getCellLocation();
                    InnerApiTimes.putMap("getCellLocation_sdk", 1);
                    SnifferPreProcessReport.snifferSuccess(new SnifferReporter.SnifferModel("sniffer_module_perm_count", "type_cell_get_location"));
                } catch (SecurityException e) {
                    LogUtils.d(TAG + "getCells mTeleManager.getCellLocation exception " + e.getMessage());
                }
            } else {
                LogUtils.d(TAG + "can't get cellLocation, missing permissions");
            }
        } catch (Exception e2) {
            LogUtils.d("cellLocation exception: " + e2.getMessage());
            Alog.w("GearsLocator", "cellLocation exception: " + e2.getMessage());
        }
        // The timestamp is not updated on this path, so the next call reads again at once instead
        // of waiting 60 seconds.
        if (!cgiUseful(cellLocation)) {
            LogUtils.d(TAG + "cellid gson cellLocation null or invalid");
            return cellInfos;
        }
        CellInfo mainInfo = new CellInfo();
        cellInfos.add(mainInfo);
        // The timestamp is set only after a usable location is found, which starts the 60 second
        // reuse window for this slot.
        if (subID == 0) {
            this.lastCollectTime = SystemClock.elapsedRealtime();
        } else {
            this.anotherLastCollectTime = SystemClock.elapsedRealtime();
        }
        mainInfo.rss = rss;
        int networkType = this.mDualTelephonyProvider.getNetworkType(subID);
        if (lastNetworkType != networkType) {
            lastNetworkType = networkType;
            LogUtils.d(TAG + "cellid gson cellLocation mTeleManager.getNetworkType() " + networkType);
        }
        try {
            // Any failure here falls back to the catch, for example a parse error on an empty
            // code.
            String[] mccmnc = getMccMnc(subID);
            mainInfo.mcc = Integer.parseInt(mccmnc[0]);
            mainInfo.mnc = Integer.parseInt(mccmnc[1]);
        } catch (Exception e3) {
            // The fallback sets mcc to 999, and mnc to 0 when the network type is 1 or 2,
            // otherwise to 1.
            mainInfo.mcc = 999;
            int fallbackNetworkType = this.mDualTelephonyProvider.getNetworkType(subID);
            if (fallbackNetworkType == 1 || fallbackNetworkType == 2) {
                mainInfo.mnc = 0;
            } else {
                mainInfo.mnc = 1;
            }
        }
        LogUtils.d(TAG + "cell mcc :" + mainInfo.mcc + " mnc:" + mainInfo.mnc);
        if (cellLocation instanceof GsmCellLocation) {
            GsmCellLocation gCell = (GsmCellLocation) cellLocation;
            mainInfo.cid = gCell.getCid();
            mainInfo.lac = gCell.getLac();
            mainInfo.radio_type = "gsm";
            // Neighbors are not queried when the network type is 4; the serving cell is still
            // kept.
            if (networkType != 4) {
                List<NeighboringCellInfo> neighInfos = this.mDualTelephonyProvider.getNeighboringCellInfo(subID);
                InnerApiTimes.putMap("getNeighboringCellInfo_sdk", 1);
                SnifferPreProcessReport.snifferSuccess(new SnifferReporter.SnifferModel("sniffer_module_perm_count", "type_cell_info_get_neighboring"));
                if (!(neighInfos == null || neighInfos.size() == 0)) {
                    for (NeighboringCellInfo neighCell : neighInfos) {
                        // Neighbors inherit mcc and mnc from the serving cell, since
                        // NeighboringCellInfo is read here for lac and cid only.
                        if (cgiUseful(neighCell)) {
                            CellInfo otherCellInfo = new CellInfo();
                            otherCellInfo.mcc = mainInfo.mcc;
                            otherCellInfo.mnc = mainInfo.mnc;
                            otherCellInfo.cid = neighCell.getCid();
                            otherCellInfo.lac = neighCell.getLac();
                            // Converts the reported value with 2 * rssi - 113; for example, 20
                            // gives -73.
                            otherCellInfo.rss = ((neighCell.getRssi() * 2) - 113);
                            otherCellInfo.radio_type = "gsm";
                            cellInfos.add(otherCellInfo);
                        }
                    }
                }
            }
        } else if (cellLocation instanceof CdmaCellLocation) {
            // The CDMA branch adds no neighbors. A location of any other class keeps only mcc, mnc
            // and rss.
            CdmaCellLocation cdmaCell = (CdmaCellLocation) cellLocation;
            mainInfo.sid = cdmaCell.getSystemId();
            mainInfo.nid = cdmaCell.getNetworkId();
            mainInfo.bid = cdmaCell.getBaseStationId();
            mainInfo.cdmalat = cdmaCell.getBaseStationLatitude();
            mainInfo.cdmalon = cdmaCell.getBaseStationLongitude();
            mainInfo.radio_type = "cdma";
            LogUtils.d(TAG + "cdmaCell sid:" + mainInfo.sid + " nid:" + mainInfo.nid + " bid:" + mainInfo.bid);
        }
        return cellInfos;
    }

    /**
     * Static, so the last complete mcc and mnc from either slot can be returned for the other slot
     * when a lookup fails.
     */
    private static String[] saCacheMccMnc = null;

    /**
     * Returns {mcc, mnc} as strings. For example, "46001" gives mcc "460" and mnc "01"; empty,
     * non-digit or short input leaves {"0", "0"}.
     */
    public String[] getMccMnc(int subID) {
        String network = null;
        if (this.mTeleManager != null) {
            network = this.mDualTelephonyProvider.getNetworkOperator(subID);
        }
        boolean isLegal = false;
        String[] mccMnc = {"0", "0"};
        if (TextUtils.isEmpty(network)) {
            LogUtils.d(TAG + "Network Operator String is null or empty");
        } else if (TextUtils.isDigitsOnly(network)) {
            // Needs at least five digits: three for mcc and at least two for mnc.
            isLegal = network.length() > 4;
            if (isLegal) {
                mccMnc[0] = network.substring(0, 3);
                String mnc = network.substring(3);
                char[] _mnc = mnc.toCharArray();
                int i = 0;
                // The input is all digits, so this loop reaches the end and mnc becomes everything
                // after the first three characters.
                while (i < _mnc.length && Character.isDigit(_mnc[i])) {
                    i++;
                }
                mccMnc[1] = network.substring(3, i + 3);
            } else {
                LogUtils.d(TAG + "Length of network operator is less than 4,str: " + network);
            }
        } else {
            LogUtils.d(TAG + "Network Operator is illegal,str: " + network);
        }
        int mcc = 0;
        try {
            mcc = Integer.parseInt(mccMnc[0]);
        } catch (Exception localException) {
        }
        // Turns a zero mcc such as "000" into "0", so it counts as missing in the cache test
        // below.
        if (mcc == 0) {
            mccMnc[0] = "0";
        }
        // The cache is written only when both parts are present. It is read only when both are
        // exactly "0", so {"0", "00"} is returned as is.
        if (!mccMnc[0].equals("0") && !mccMnc[1].equals("0")) {
            saCacheMccMnc = mccMnc;
        } else if (mccMnc[0].equals("0") && mccMnc[1].equals("0") && saCacheMccMnc != null) {
            mccMnc = saCacheMccMnc;
            LogUtils.d(TAG + "Failed to obtain mcc and mnc,the cache value would be used");
        }
        return mccMnc;
    }

    @SuppressLint("MissingPermission")
    public boolean hasRadioInfo() {
        CellLocation cellLocation = null;
        try {
            if (!LocationUtils.checkPermissions(this.context, new String[]{"android.permission.ACCESS_FINE_LOCATION"}) && !LocationUtils.checkPermissions(this.context, new String[]{"android.permission.ACCESS_COARSE_LOCATION"})) {
                LogUtils.d(TAG + "can't get cellLocation, missing permissions");
            } else {
                cellLocation = this.mTeleManager.getCellLocation();
                InnerApiTimes.putMap("getCellLocation_sdk", 1);
                SnifferPreProcessReport.snifferSuccess(new SnifferReporter.SnifferModel("sniffer_module_perm_count", "type_cell_get_location"));
            }
        } catch (Exception e) {
            LogUtils.log(getClass(), e);
            Alog.w("GearsLocator", "cellLocation exception: " + e.getMessage());
        }
        return cgiUseful(cellLocation);
    }

    /**
     * Rebuilds a CellLocation from the first stored entry, so cached data passes through the same
     * cgiUseful checks as a live reading.
     */
    public boolean hasRadioInfo(List<CellInfo> cellInfos) {
        boolean ret;
        if (cellInfos == null || cellInfos.size() == 0) {
            ret = false;
        } else {
            CellLocation cellLocation = null;
            try {
                if (!(cellInfos == null || cellInfos.size() == 0)) {
                    CellInfo mainInfo = cellInfos.get(0);
                    if (mainInfo == null) {
                        return false;
                    } else {
                        // Only "gsm" and "cdma" entries are rebuilt; any other radio type leaves
                        // cellLocation null and returns false.
                        if ("gsm".equals(mainInfo.radio_type)) {
                            cellLocation = new GsmCellLocation();
                            ((GsmCellLocation) cellLocation).setLacAndCid((int) mainInfo.lac, (int) mainInfo.cid);
                        } else if ("cdma".equals(mainInfo.radio_type)) {
                            cellLocation = new CdmaCellLocation();
                            ((CdmaCellLocation) cellLocation).setCellLocationData((int) mainInfo.bid, 0, 0, (int) mainInfo.sid, (int) mainInfo.nid);
                        }
                    }
                }
                if (cellLocation == null) {
                    LogUtils.d(TAG + "cellLocation is null");
                    return false;
                }
            } catch (Exception e) {
                LogUtils.d(TAG + "get cellLocation exception: " + e.getMessage());
                return false;
            }
            ret = cgiUseful(cellLocation);
        }
        return ret;
    }

    public static boolean cellChanged(List<CellInfo> curr, List<CellInfo> last, boolean highFrequencyUpload) {
        // Scores below 6 count as changed, so a score of 0 means changed and 10 means unchanged.
        return getCellScore(curr, last, highFrequencyUpload) < 6;
    }

    /**
     * Only the first entry of each list is compared. Null lists or null main cells score 0 when
     * highFrequencyUpload is set, so they count as changed, and 10 otherwise.
     */
    private static int getCellScore(List<CellInfo> curr, List<CellInfo> last, boolean highFrequencyUpload) {
        if (curr == null || last == null) {
            LogUtils.d(TAG + "list of curr and last are null");
            return highFrequencyUpload ? 0 : 10;
        }
        CellInfo currCell = curr.get(0);
        CellInfo lastCell = last.get(0);
        if (currCell == null || lastCell == null) {
            LogUtils.d(TAG + "main cell of curr and last are null");
            return highFrequencyUpload ? 0 : 10;
        } else if (currCell.lac == lastCell.lac && currCell.cid == lastCell.cid && currCell.bid == lastCell.bid && currCell.nid == lastCell.nid && currCell.sid == lastCell.sid) {
            return 10;
        } else {
            return 0;
        }
    }

    public long getCgiAge() {
        return mCgiAge;
    }

    /**
     * Starts from true, so a type other than 1 or 2, or an exception while reading CDMA ids, still
     * counts as useful.
     */
    private boolean cgiUseful(CellLocation cell) {
        boolean isUseful = true;
        if (cell == null) {
            return false;
        }
        int tType = LocationUtils.getCellLocT(cell, this.context);
        switch (tType) {
            case 1:
                GsmCellLocation gsmCell = (GsmCellLocation) cell;
                // Rejects lac of -1, 0 or above 65535, and cid of -1, 0, 65535 or 268435455 and
                // above.
                if (gsmCell.getLac() == -1 || gsmCell.getLac() == 0 || gsmCell.getLac() > 65535 || gsmCell.getCid() == -1 || gsmCell.getCid() == 0 || gsmCell.getCid() == 65535 || gsmCell.getCid() >= 268435455) {
                    isUseful = false;
                }
                // These cid values are only logged; they do not change the result.
                switch (gsmCell.getCid()) {
                    case 8:
                    case 10:
                    case 33:
                        LogUtils.d(TAG + "cgi|fake");
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                CdmaCellLocation cdma = (CdmaCellLocation) cell;
                try {
                    LogUtils.d(TAG + "oCdma.getSystemId(): " + cdma.getSystemId() + " oCdma.getNetworkId() " + cdma.getNetworkId() + " oCdma.getBaseStationId() " + cdma.getBaseStationId());
                    // Needs a positive system id and non-negative network and base station ids.
                    if (!(cdma.getSystemId() > 0 && cdma.getNetworkId() >= 0 && cdma.getBaseStationId() >= 0)) {
                        isUseful = false;
                    }
                } catch (Exception e) {
                    LogUtils.d(TAG + e.getMessage());
                }
                break;
            default:
                LogUtils.d(TAG + "cgiUseful into default: " + tType);
                break;
        }
        return isUseful;
    }

    /**
     * Uses the same lac and cid limits as the GSM case above; a null neighbor is not useful.
     */
    public boolean cgiUseful(NeighboringCellInfo ncell) {
        if (ncell == null) {
            return false;
        }
        return ncell.getLac() != -1 && ncell.getLac() != 0 && ncell.getLac() <= 65535 && ncell.getCid() != -1 && ncell.getCid() != 0 && ncell.getCid() != 65535 && ncell.getCid() < 268435455;
    }
}
