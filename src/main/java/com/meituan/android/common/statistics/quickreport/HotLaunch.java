/*
 * Reloads the configuration at hot start only when needed. It shares the isLoadingConfig guard
 * with ColdLaunch and, in the runnable given to StatisticsHandler.getConfig, skips the update when
 * the manager says no server request is due and a file named "quick" already exists. Unlike the
 * cold path, it does not read the stored config into memory first.
 */
package com.meituan.android.common.statistics.quickreport;

import android.content.Context;

import com.meituan.android.common.statistics.Interface.IEnvironment;
import com.meituan.android.common.statistics.StatisticsHandler;
import com.meituan.android.common.statistics.utils.FileUtil;

/*
 *热启动读取版本
 * */

public class HotLaunch {

    private HotLaunch() {
    }

    public static final HotLaunch getInstance() {
        return InnerClass.INSTANCE;
    }

    public void loadConfig(final Context context, final IEnvironment env) {
        if (QuickReportConfigManager.isLoadingConfig) {
            return;
        } else {
            QuickReportConfigManager.isLoadingConfig = true;
            StatisticsHandler.getInstance().getConfig(new Runnable() {
                @Override
                public void run() {
                    // Skipping means updateConfig and its listener never run, so the flag has to
                    // be cleared here, or every later load would return early.
                    if (!QuickReportConfigManager.getInstance().shouldRequestServer(context) && FileUtil.hasFile(context, "quick")) {
                        QuickReportConfigManager.isLoadingConfig = false;
                        return;
                    } else {
                        QuickReportConfigManager.getInstance().updateConfig(context, env, updateConfigListener);
                    }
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
        private static final HotLaunch INSTANCE = new HotLaunch();
    }
}
