/*
 * Listens for the "staffsdk.rank" broadcast, parses its JSON "data" extra into a StaffRankTO and
 * passes it to a listener given at construction. The listener is held only weakly, so delivery
 * silently stops once nothing else keeps it alive.
 */
package com.meituan.erp.staffsdk.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meituan.erp.staffsdk.bean.StaffRankTO;
import com.meituan.erp.staffsdk.utls.StaffGSonProvider;

import java.lang.ref.WeakReference;

/**
 * 接收 staffsdk.rank 广播并回调监听者
 */

public class StaffRankReceiver extends BroadcastReceiver {
    private static final String TAG = "StaffRankReceiver";

    /**
     * A weak reference lets the receiver outlive the listener without keeping it in memory.
     */
    private WeakReference<StaffRankListener> mRankTOWeakReference;

    public StaffRankReceiver(StaffRankListener listener) {
        mRankTOWeakReference = new WeakReference<>(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            String data = intent.getStringExtra("data");
            if (TextUtils.equals(action, "staffsdk.rank")) {
                StaffRankTO rankTO = StaffGSonProvider.INSTANCE.getGson().fromJson(data, StaffRankTO.class);
                toReceiveRank(rankTO);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reference is read twice, so a collection between the null check and the call can still
     * yield null; the catch in onReceive would absorb that.
     */
    private void toReceiveRank(StaffRankTO rankTO) {
        if (mRankTOWeakReference != null && mRankTOWeakReference.get() != null) {
            mRankTOWeakReference.get().onStaffRank(rankTO);
        }
    }

    public interface StaffRankListener {
        void onStaffRank(StaffRankTO rankTO);
    }
}
