/*
 * Wraps the Android WifiManager so callers can read Wi-Fi state, scan results, connection info,
 * DHCP info and configured networks, or start a scan, through one object tied to a business key.
 * Most queries skip the system call and return null or false when no WifiManager is held. Scan
 * results, connection info and configured networks also return null without location permission.
 * These three and startScan route the real call through the base class's getMangerInfo, passing a
 * name, an interval from ManagerConfig and a callback that counts the call in InnerApiTimes before
 * querying the system.
 */
package com.meituan.android.common.locate.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.meituan.android.common.locate.platform.sniffer.SnifferPreProcessReport;
import com.meituan.android.common.locate.reporter.ManagerConfig;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.PermissionUtil;

import java.util.List;

public class MtWifiManager extends MtBaseManager {

    private WifiManager mWifiManager;

    /**
     * When the base constructor leaves mContext null, mWifiManager stays null and every query
     * returns its fallback. A failure looking up the system service is only logged.
     */
    public MtWifiManager(Context context, String bizKey) {
        super(context, bizKey);
        if (mContext == null) {
            return;
        }
        try {
            mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        } catch (Exception e) {
            LogUtils.d("TAGinit exception: " + e.getMessage());
        }
    }

    /**
     * The supplied manager is kept only when the base class produced a context.
     */
    public MtWifiManager(WifiManager wifiManager, Context context, String bizKey) {
        super(context, bizKey);
        if (mContext == null) {
            return;
        }
        mWifiManager = wifiManager;
    }

    public int getWifiState() {
        // This counts the call before the null check, so calls that get no manager are counted
        // too.
        SnifferPreProcessReport.countMethod(mBizKey, "getWifiState");
        if (mWifiManager != null) {
            InnerApiTimes.putMap("getWifiState_sdk", 1);
            return mWifiManager.getWifiState();
        }
        // Returns 0 when no manager is held.
        return 0;
    }

    public List<ScanResult> getScanResults() {
        if (mWifiManager == null) {
            return null;
        }
        if (!PermissionUtil.hasLocationPermissionForAndroidQ(mContext)) {
            return null;
        }
        // The value returned may come from getMangerInfo rather than straight from the callback,
        // so its type is checked before use.
        Object result = getMangerInfo("getScanResults", ManagerConfig.getInstance(mContext).getScanResultsInterval(), new ManagerInfoCallBack() {
            @Override
            public Object systemCallback() {
                InnerApiTimes.putMap("getScanResults" + mBizKey, 1);
                return mWifiManager.getScanResults();
            }
        });
        // Any non-List result, including null, becomes null.
        return result instanceof List ? (List<ScanResult>) result : null;
    }

    public WifiInfo getConnectionInfo() {
        if (mWifiManager == null) {
            return null;
        }
        if (!PermissionUtil.hasLocationPermissionForAndroidQ(mContext)) {
            return null;
        }
        Object result = getMangerInfo("getConnectionInfo", ManagerConfig.getInstance(mContext).getConnectionInfoInterval(), new ManagerInfoCallBack() {
            @Override
            public Object systemCallback() {
                InnerApiTimes.putMap("getConnectionInfo" + mBizKey, 1);
                return mWifiManager.getConnectionInfo();
            }
        });
        return result instanceof WifiInfo ? (WifiInfo) result : null;
    }

    public DhcpInfo getDhcpInfo() {
        if (mWifiManager == null) {
            return null;
        }
        // DhcpInfo goes straight to the system on every call, with no permission check and no
        // getMangerInfo routing.
        InnerApiTimes.putMap("getDhcpInfo" + mBizKey, 1);
        return mWifiManager.getDhcpInfo();
    }

    public boolean startScan() {
        if (mWifiManager == null) {
            return false;
        }
        Object result = getMangerInfo("startScan", ManagerConfig.getInstance(mContext).getStartScanInterval(), new ManagerInfoCallBack() {
            @Override
            public Object systemCallback() {
                InnerApiTimes.putMap("startScan" + mBizKey, 1);
                return mWifiManager.startScan();
            }
        });
        // A null or non-Boolean result maps to false, and the cast runs only on a Boolean.
        return (Boolean) ((result instanceof Boolean) ? result : false);
    }

    @SuppressLint("MissingPermission")
    public List<WifiConfiguration> getConfiguredNetworks() {
        if (mWifiManager == null) {
            return null;
        }
        if (!PermissionUtil.hasLocationPermissionForAndroidQ(mContext)) {
            return null;
        }
        Object result = getMangerInfo("getConfiguredNetworks", ManagerConfig.getInstance(mContext).getConfiguredNetworksInterval(), new ManagerInfoCallBack() {
            @Override
            public Object systemCallback() {
                InnerApiTimes.putMap("getConfigureNetworks" + mBizKey, 1);
                return mWifiManager.getConfiguredNetworks();
            }
        });
        // As with scan results, a non-List result becomes null.
        return result instanceof List ? (List<WifiConfiguration>) result : null;
    }

}
