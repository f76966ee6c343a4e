/*
 * Central sender for the cashier metrics in CashierMetricsReporter. Each call merges caller extras
 * with environment, device, app, trade and session tags. It then fills a MetricBuilder with tags,
 * values and a key=value extra string and reports it. The trade number and session id are static
 * and shared by every caller until reset through the setters. Keys in failureEvents are also
 * written to the error log, so failures show up in local logs as well as metrics.
 */
package unnamed;

import android.app.Application;
import android.os.Build;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import com.meituan.android.bizpaysdk.delegate.MTBizPayConfigDelegate;
import com.meituan.android.bizpaysdk.manager.inner.MTBizPayManagerInnerProxy;
import com.meituan.android.bizpaysdk.utils.MTBizPayCommonUtils;
import com.meituan.android.bizpaysdk.utils.MTBizPayDataUtils;
import com.meituan.android.bizpaysdk.utils.MonitorUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class CustomMetricsReporter {

    /**
     * Fallback values for reports sent without measurements: a single 1, so each call counts as
     * one occurrence.
     */
    private static final List<Float> defaultValues = Collections.singletonList(1F);

    /**
     * Metric keys whose full parameter string is also logged as an error before upload. Keys not
     * in this set are only reported.
     */
    private static final Set<String> failureEvents = new HashSet<String>() {{
        add("FetchCashierUrlNetFailed");
        add("FetchCashierUrlBizFailed");
        add("CashierPayRepeatCanceled");
        add("CashierPayFailed");
        add("CashierPageLoadFailed");
        add("CashierResourceLoadFailed");
    }};

    private static String tradeNo = null;


    public static void setSessionId(String sessionQuery) {
        sessionId = sessionQuery;
    }

    private static String sessionId = null;


    public static void setTradeNo(String tradeNo) {
        CustomMetricsReporter.tradeNo = tradeNo;
    }

    /**
     * CashierMetricsReporter reads this to group cancel counts. It is null until setTradeNo is
     * called.
     */
    public static String getTradeNo() {
        return tradeNo;
    }


    public static void reportMetrics(String metricsKey, List<Float> values) {
        reportMetrics(metricsKey, values, null);
    }


    public static void reportMetrics(String metricsKey, List<Float> values,
                                     Map<String, String> extras) {
        reportMetrics(metricsKey, values, extras, "");
    }


    /**
     * Missing config, a missing Application, or an empty key makes the method log and return
     * without reporting. Later failures are caught, so callers never see an exception.
     */
    public static void reportMetrics(String metricsKey, List<Float> values, Map<String,
            String> extras, String logTitle) {
        final MTBizPayConfigDelegate configDelegate = MTBizPayManagerInnerProxy.
                INSTANCE.getMtBizPayConfigDelegate();
        if (configDelegate == null || configDelegate.getApplication() == null ||
                TextUtils.isEmpty(metricsKey)) {
            BizPayLogger.error("MTBizPayMetricsReporter reportCustomMetrics() error, " +
                    "params invalid");
            return;
        }

        try {
            final boolean isDebug = MTBizPayManagerInnerProxy.INSTANCE.isDebug();
            final int appId = configDelegate.getAppId();
            final String unionId = configDelegate.getUnionId();
            final Application application = configDelegate.getApplication();
            final String source;
            // The source tag defaults to "unknown" here, whereas CashierStepMetricsReporter uses
            // "None".
            source = MTBizPayCommonUtils.
                    getMapValue(MTBizPayDataUtils.INSTANCE.getRequestParams(sessionId),
                            "pay_cashier_sdk_source", "unknown");
            //自定义参数
            final Map<String, String> metricsParams = new HashMap<>(16);
            // Caller extras are copied first, so any caller key that matches a fixed tag below
            // (env, tradeNo and so on) is overwritten. Entries with an empty key are skipped.
            if (extras != null && !extras.isEmpty()) {
                for (Map.Entry<String, String> entry : extras.entrySet()) {
                    if (entry == null || TextUtils.isEmpty(entry.getKey())) continue;
                    metricsParams.put(entry.getKey(), entry.getValue());
                }
            }
            //环境信息
            metricsParams.put("env", isDebug ? "debug" : "prod");
            //平台信息
            metricsParams.put("platform", "android");
            //安卓系统版本
            metricsParams.put("sysVersion", Build.VERSION.RELEASE);
            //手机型号
            metricsParams.put("model", Build.MODEL);
            //网络类型
            metricsParams.put("networkType", MonitorUtils.getMonitorId(application));
            //appId
            metricsParams.put("appId", String.valueOf(appId));
            //版本信息
            metricsParams.put("appVersion", MTBizPayCommonUtils.getAppVersionName(application));
            //unionId
            metricsParams.put("unionId", unionId);
            //城市信息
            metricsParams.put("cityId", configDelegate.getCityId());
            metricsParams.put("bizPaySdkVersion", "android_2.2.3.30-erp-boss");
            //订单号
            metricsParams.put("tradeNo", tradeNo);
            //sessionId
            metricsParams.put("sessionId",sessionId );
            //支付来源
            metricsParams.put("pay_cashier_sdk_source",source );

            //是否开启日志调试
            DebugConfig.setDebugEnabled(isDebug);

            //采集生成器
            final MetricBuilder metricBuilder = new MetricBuilder(appId, application, unionId);
            //额外参数
            final StringBuilder extraParams = new StringBuilder();
            // The extra string starts with the log title when one is given, followed by key=value
            // pairs with a trailing comma, for example "title,env=prod,platform=android,".
            if (!TextUtils.isEmpty(logTitle)) {
                extraParams.append(logTitle).append(",");
            }

            for (Object entryObj : metricsParams.entrySet()) {
                if (entryObj == null) continue;
                @SuppressWarnings("unchecked")
                Map.Entry<String, String> entry = (Map.Entry<String, String>) entryObj;
                if (entry == null || TextUtils.isEmpty(entry.getKey())) continue;
                final String key = entry.getKey();
                final String value = entry.getValue();

                metricBuilder.addTag(key, value);
                extraParams.append(key).append("=").append(value).append(",");
            }

            if (values != null) {
                // Removes nulls from the caller's list in place before the check. A list of only
                // nulls therefore reports defaultValues.
                values.removeAll(Collections.singleton(null));
            }
            if (values != null && !values.isEmpty()) {
                metricBuilder.putValues(metricsKey, values);
            } else {
                metricBuilder.putValues(metricsKey, defaultValues);
            }

            //设置额外参数并上传
            final String paramStr = extraParams.toString();
            metricBuilder.setExtra(paramStr);
            // The error log is written before report(), so it appears even if reporting later
            // fails.
            if (failureEvents.contains(metricsKey)) {
                BizPayLogger.error("[" + metricsKey + "] >> {0}", paramStr);
            }
            metricBuilder.report();
        } catch (Throwable e) {
            BizPayLogger.error("MTBizPayMetricsReporter reportCustomMetrics error, {0}", e);
        }
    }
}
