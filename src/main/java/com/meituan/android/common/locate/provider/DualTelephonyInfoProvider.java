/*
 * Answers telephony queries per slot by resolving the slot to a TelephonyManager for that
 * subscription. Every failure is caught and logged, and the answer falls back to a neutral value.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.telephony.NeighboringCellInfo;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.meituan.android.common.locate.util.LogUtils;

import java.util.Collections;
import java.util.List;

/**
 * Telephony facts of each SIM slot (0 the first, 1 the second).
 */
public class DualTelephonyInfoProvider {

    private final Context context;
    private final TelephonyManager telephonyManager;

    public DualTelephonyInfoProvider(Context context) {
        this.context = context;
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public boolean isDualSIMSupported() {
        try {
            // A missing TelephonyManager or a call that throws counts as single-SIM.
            return telephonyManager != null && telephonyManager.getPhoneCount() > 1;
        } catch (Throwable e) {
            LogUtils.log(e);
            return false;
        }
    }

    public int getNetworkType(int subID) {
        try {
            // A failure yields NETWORK_TYPE_UNKNOWN instead of an exception.
            return managerOf(subID).getNetworkType();
        } catch (Throwable e) {
            LogUtils.log(e);
            return TelephonyManager.NETWORK_TYPE_UNKNOWN;
        }
    }

    public String getNetworkOperator(int subID) {
        try {
            // A failure yields null, so callers see null rather than an exception.
            return managerOf(subID).getNetworkOperator();
        } catch (Throwable e) {
            LogUtils.log(e);
            return null;
        }
    }

    /**
     * Android no longer reports neighbouring cells this way, so the list is empty.
     */
    public List<NeighboringCellInfo> getNeighboringCellInfo(int subID) {
        return Collections.emptyList();
    }

    /**
     * The manager of the SIM in the slot; the default one when the slot has no active SIM.
     */
    private TelephonyManager managerOf(int slot) {
        try {
            SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            // A slot without an active SIM, a missing SubscriptionManager or any thrown error
            // falls back to the manager created in the constructor. In that case the answers
            // describe that manager's SIM, not the slot asked for.
            SubscriptionInfo info = sm == null ? null : sm.getActiveSubscriptionInfoForSimSlotIndex(slot);
            if (info != null) {
                return telephonyManager.createForSubscriptionId(info.getSubscriptionId());
            }
        } catch (Throwable e) {
            LogUtils.log(e);
        }
        return telephonyManager;
    }
}
