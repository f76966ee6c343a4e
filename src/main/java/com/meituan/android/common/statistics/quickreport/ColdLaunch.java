/*
 * Loads the full configuration at cold start. It sets the shared
 * QuickReportConfigManager.isLoadingConfig flag, then, in the runnable handed to
 * StatisticsHandler.getConfig, reads the stored config into memory before asking for an update.
 * Only the listener's onUpdateFinished clears the flag, so calls made before that callback return
 * without doing anything.
 */
package com.meituan.android.common.statistics.quickreport;

import android.content.Context;

import com.meituan.android.common.statistics.Interface.IEnvironment;
import com.meituan.android.common.statistics.StatisticsHandler;

/*
 *冷启动读取版本
 * */

public class ColdLaunch {

    private ColdLaunch() {
    }

    public static final ColdLaunch getInstance() {
        return InnerClass.INSTANCE;
    }

    public void loadConfig(final Context context, final IEnvironment env) {
        // HotLaunch uses the same flag, so a hot or cold load already in progress blocks this one.
        if (QuickReportConfigManager.isLoadingConfig) {
            return;
        } else {
            QuickReportConfigManager.isLoadingConfig = true;
            StatisticsHandler.getInstance().getConfig(new Runnable() {
                @Override
                public void run() {
                    QuickReportConfigManager.getInstance().readConfigToMemory(context);
                    QuickReportConfigManager.getInstance().updateConfig(context, env, updateConfigListener);
                }
            });
        }
    }

    private QuickReportConfigManager.UpdateConfigListener updateConfigListener = new QuickReportConfigManager.UpdateConfigListener() {
        @Override
        public void onUpdateFinished() {
            QuickReportConfigManager.isLoadingConfig = false;
        }
    };

    private static class InnerClass {
        private static final ColdLaunch INSTANCE = new ColdLaunch();
    }
}
