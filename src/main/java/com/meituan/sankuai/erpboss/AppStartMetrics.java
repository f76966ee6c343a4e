/*
 * Records the app-creation start stage with the metrics library, but only when metrics are not
 * disabled and the sampler selects this application for reporting.
 */
package com.meituan.sankuai.erpboss;

import com.meituan.metrics.Metrics;
import com.meituan.sankuai.erpboss.metrics.MetricsSampler;
import com.meituan.sankuai.erpboss.utils.ApplicationUtils;

public class AppStartMetrics {
    private static int timeoutMs = 30000;
    private static boolean metricsDisabled = false;

    public static void reportAppCreateStart() {
        if (!shouldReportStart()) {
            return;
        }

        Metrics.getInstance().recordStage("onAppCreateStart");
    }

    /**
     * The sampler is given the application stored in ApplicationUtils, which initialize sets
     * before it reaches reportAppCreateStart.
     */
    private static boolean shouldReportStart() {
        if (metricsDisabled) {
            return false;
        }

        if (!MetricsSampler.shouldReport(ApplicationUtils.getApplication())) {
            return false;
        }

        return true;
    }

}
