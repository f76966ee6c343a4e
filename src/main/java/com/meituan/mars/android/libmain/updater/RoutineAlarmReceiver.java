/*
 * Handles the periodic alarm broadcast by handing the work to TaskExecutor. After checking the
 * action, the task runs UpdateAlarm.update, schedules the next alarm through AlarmScheduler and
 * notifies Alog, in that order.
 */
package com.meituan.mars.android.libmain.updater;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.mars.android.libmain.log.Alog;
import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.mars.android.libmain.utils.TaskExecutor;

public class RoutineAlarmReceiver extends BroadcastReceiver {
    private static final String TAG = "RoutineAlarmReceiver";

    /**
     * Only intents with exactly this action are processed. Anything else is logged and ignored.
     */
    static final String ACTION_TIMEOUT = "com.meituan.android.common.locate.updater";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        LogUtils.d(TAG + " broadcast received");

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    LogUtils.d(TAG + " onReceivedContext is null");
                    return;
                }
                String action = null;
                if (intent != null) {
                    action = intent.getAction();
                } else {
                    LogUtils.d(TAG + " intent is null");
                }

                // A null intent leaves action null, which fails the equals check, so one early
                // return covers both cases.
                if (!ACTION_TIMEOUT.equals(action)) {
                    LogUtils.d(TAG + " action is not right");
                    return;
                }

                Context ctx = null;
                try {
                    // The application context is used because the receiver's context is only meant
                    // for the span of onReceive, while this task may run after onReceive returns.
                    ctx = context.getApplicationContext();
                } catch (Throwable e) {
                    LogUtils.log(getClass(), e);
                }
                if (ctx == null) {
                    LogUtils.d(TAG + " applicationContext is null");
                    return;
                }
                UpdateAlarm.update(ctx);

                AlarmScheduler.getInstance().schedule(ctx);

                Alog.onRoutineAlarm();
                LogUtils.d(TAG + " action received and update alarm");
            }
        });
    }
}
