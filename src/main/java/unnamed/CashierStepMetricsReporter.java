/*
 * Builds and sends a metric enriched with payment-step details for the current session, and keeps
 * its own static trade number and session id. Those fields are set by
 * PayResultMetricsReporter.reportEnterSdk and stay until the next call. reportMetrics looks up
 * session request parameters and numbered step values. It merges them with caller extras and
 * device and app tags, then passes the tags and values to a MetricBuilder. The two shorter
 * overloads only supply null extras and an empty log title.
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
import com.meituan.android.bizpaysdk.utils.MTBizPayLinkInfoUtils;
import com.meituan.android.bizpaysdk.utils.MonitorUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class CashierStepMetricsReporter {
    /**
     * Used when the caller passes no values, or only null values, so each report still carries a
     * single 1.
     */
    private static final List<Float> defaultValues = Collections.singletonList(1F);
    /**
     * Kept separate from CustomMetricsReporter's tradeNo; setting one does not change the other.
     */
    private static String tradeNo = null;
    private static String sessionId = null;

    public static void setTradeNo(String tradeNo) {
        CashierStepMetricsReporter.tradeNo = tradeNo;
    }

    public static void setSessionId(String sessionQuery) {
        sessionId = sessionQuery;
    }

    public static void reportMetrics(String metricsKey, List<Float> values) {
        CashierStepMetricsReporter.reportMetrics(metricsKey, values, null);
    }


    public static void reportMetrics(String metricsKey, List<Float> values, Map<String, String> extras) {
        CashierStepMetricsReporter.reportMetrics(metricsKey, values, extras, "");
    }


    /**
     * Missing config, a missing Application, or an empty key is logged and nothing is sent. Any
     * throwable after that point is caught and logged, so reporting never throws to the caller.
     */
    public static void reportMetrics(String metricsKey, List<Float> values, Map<String, String> extras, String logTitle) {
        MTBizPayConfigDelegate configDelegate = MTBizPayManagerInnerProxy.INSTANCE.getMtBizPayConfigDelegate();
        if (configDelegate == null || configDelegate.getApplication() == null || TextUtils.isEmpty(metricsKey)) {
            BizPayLogger.error("MTBizPayMetricsReporter reportCustomMetrics() error, params invalid");
        } else {
            try {
                final boolean isDebug = MTBizPayManagerInnerProxy.INSTANCE.isDebug();
                final int appId = configDelegate.getAppId();
                final String unionId = configDelegate.getUnionId();
                final Application application = configDelegate.getApplication();
                // Request parameters are looked up by the current sessionId. A null sessionId
                // still reaches this lookup, and each missing entry becomes "None".
                final HashMap<String, Object> sessionRequestParams = MTBizPayDataUtils.INSTANCE.getRequestParams(sessionId);

                final String source;
                final String bizVersion;
                final String bizName;

                source = MTBizPayCommonUtils.getMapValue(sessionRequestParams, "pay_cashier_sdk_source", "None");
                bizVersion = MTBizPayCommonUtils.getMapValue(sessionRequestParams, "biz_version", "None");
                bizName = MTBizPayCommonUtils.getMapValue(sessionRequestParams, "biz_name", "None");

                //收银埋点额外参数
                StringBuilder extraParam = new StringBuilder();

                // Each step value is fetched from the session's link info with "None" as the
                // default. Each one is both appended to the step log text and added as its own tag
                // further down.
                String payType = (String) MTBizPayLinkInfoUtils.getInstance().findStepValue(sessionId, 104, "None");
                extraParam.append("payType="+payType+", ");

                String cashierPayResult = (String) MTBizPayLinkInfoUtils.getInstance().findStepValue(sessionId, 108, "None");
                extraParam.append("lastCashierPayResult="+cashierPayResult+", ");

                String cashierPageVer = (String) MTBizPayLinkInfoUtils.getInstance().findStepValue(sessionId, 102, "None");
                extraParam.append("cashierPageVer="+cashierPageVer+", ");

                String exceptionType = (String) MTBizPayLinkInfoUtils.getInstance().findStepValue(sessionId, 101, "None");
                extraParam.append("exceptionType="+exceptionType+", ");

                String payStep = (String) MTBizPayLinkInfoUtils.getInstance().findStepValue(sessionId, 100, "None");
                extraParam.append("payStep="+payStep+", ");

                String exceptionInfo = (String) MTBizPayLinkInfoUtils.getInstance().findStepValue(sessionId, 103, "None");
                extraParam.append("exceptionInfo="+exceptionInfo+", ");

                String lastException = (String) MTBizPayLinkInfoUtils.getInstance().findStepValue(sessionId, 105, "None");
                extraParam.append("lastException="+lastException+", ");

                System.out.println(extraParam.toString());
                // A final pay result with no recorded pay step is logged as an error, together
                // with the step text and the session count, for tracing.
                if ("None".equalsIgnoreCase(payStep) && metricsKey.equalsIgnoreCase("MTBizPayResult")){
                    BizPayLogger.error("payStep is None,stepInfo:{0}, stepCount={1}",extraParam.toString(),MTBizPayLinkInfoUtils.getInstance().getSessionCount());
                }
                BizPayLogger.info("stepInfo:{0}",extraParam.toString());

                //自定义参数
                final Map<String, String> metricsParams = new HashMap<>(16);
                // Caller extras go in first, so the fixed tags below replace any caller entry with
                // the same key. Entries with an empty key are dropped.
                if (extras != null && !extras.isEmpty()) {
                    for (Map.Entry<String, String> entry : extras.entrySet()) {
                        if (entry != null && !TextUtils.isEmpty(entry.getKey())) {
                            metricsParams.put(entry.getKey(), entry.getValue());
                        }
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
                metricsParams.put("sessionId", sessionId);
                //支付来源
                metricsParams.put("pay_cashier_sdk_source", source);
                metricsParams.put("biz_version", bizVersion);
                metricsParams.put("biz_name", bizName);
                metricsParams.put("cashier_page_version", cashierPageVer);
                metricsParams.put("pay_type", payType);
                metricsParams.put("exception_type", exceptionType);
                metricsParams.put("pay_step", payStep);
                metricsParams.put("exception_info", exceptionInfo);
                metricsParams.put("last_exception", lastException);
                metricsParams.put("last_h5_payresult", cashierPayResult);

                // Debug logging in the metrics library follows the SDK's debug flag on each
                // report.
                DebugConfig.setDebugEnabled(isDebug);

                final MetricBuilder metricBuilder = new MetricBuilder(appId, application, unionId);
                final StringBuilder extraParams = new StringBuilder();
                // The log title and the key=value pairs are collected here, but unlike
                // CustomMetricsReporter this method never hands the text to setExtra.
                if (!TextUtils.isEmpty(logTitle)) {
                    extraParams.append(logTitle).append(",");
                }

                for (Object entryObj : metricsParams.entrySet()) {
                    if (entryObj != null) {
                        @SuppressWarnings("unchecked")
                        Map.Entry<String, String> entry = (Map.Entry<String, String>) entryObj;

                        if (!TextUtils.isEmpty(entry.getKey())) {
                            String key = entry.getKey();
                            String value = entry.getValue();
                            metricBuilder.addTag(key, value);
                            extraParams.append(key).append("=").append(value).append(",");
                        }
                    }
                }

                if (values != null) {
                    // Nulls are removed from the caller's list in place, before the emptiness
                    // check. So a list holding only nulls falls back to defaultValues.
                    values.removeAll(Collections.singleton(null));
                }

                if (values != null && !values.isEmpty()) {
                    metricBuilder.putValues(metricsKey, values);
                } else {
                    metricBuilder.putValues(metricsKey, defaultValues);
                }

                metricBuilder.report();
            } catch (Throwable e) {
                BizPayLogger.error("MTBizPayMetricsReporter reportCustomMetrics error, {0}", e);
            }

        }
    }
}
