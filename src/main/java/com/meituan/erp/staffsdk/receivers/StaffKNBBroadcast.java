/*
 * Turns a jump broadcast into a native staff screen. onReceive parses the JSON "data" extra into a
 * StaffJumpTO, and toStaffNative picks an add or edit activity by its URL. startNativeActivity
 * attaches the parsed object and launches it. Broadcasts with another action, or URLs other than
 * the two known ones, are ignored.
 */
package com.meituan.erp.staffsdk.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meituan.erp.staffsdk.bean.StaffJumpTO;
import com.meituan.erp.staffsdk.module.add.AddStaffActivity;
import com.meituan.erp.staffsdk.module.edit.EditStaffActivity;
import com.meituan.erp.staffsdk.utls.StaffGSonProvider;

/**
 * 接收跳转广播并打开对应的原生员工页面
 */

public class StaffKNBBroadcast extends BroadcastReceiver {
    private static final String TAG = "StaffKNBBroadcast";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            // A missing "data" extra gives null here; whatever fromJson then does, the catch below
            // keeps any exception from leaving onReceive.
            String data = intent.getStringExtra("data");
            if (TextUtils.equals(action, "staffsdk.action.jump")) {
                StaffJumpTO jumpTO = StaffGSonProvider.INSTANCE.getGson().fromJson(data, StaffJumpTO.class);
                toStaffNative(context, jumpTO);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The URL is matched exactly, so any extra query or trailing slash opens nothing.
     */
    private void toStaffNative(Context context, StaffJumpTO staffJumpTO) {
        if (TextUtils.equals(staffJumpTO.getUrl(), "staffkit://staff/new")) {
            Intent intent = new Intent(context, AddStaffActivity.class);
            startNativeActivity(context, staffJumpTO, intent);
        } else if (TextUtils.equals(staffJumpTO.getUrl(), "staffkit://staff/edit")) {
            Intent intent = new Intent(context, EditStaffActivity.class);
            startNativeActivity(context, staffJumpTO, intent);
        }
    }

    /**
     * The jump object goes under "staff_jump_to", which is the key the target activities must read
     * it from.
     */
    private void startNativeActivity(Context context, Parcelable parcelable, Intent nativeIntent) {
        nativeIntent.putExtra("staff_jump_to", parcelable);
        // A receiver's Context is usually not an Activity, and starting an activity from a
        // non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        nativeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(nativeIntent);
    }
}
