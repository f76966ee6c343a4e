/*
 * Sends cashier-flow metrics through CustomMetricsReporter, building a small tag map per event.
 * Events cover opening the cashier, fetching the cashier URL, pay results, and page and resource
 * loading. reportOpenCashier stores the trade number and session id in CustomMetricsReporter's
 * static fields, and later reports carry them until the next call. reportPayCancel2 counts cancels
 * per trade number under a lock and adds a repeat-cancel event on every third cancel.
 */
package unnamed;

import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import com.meituan.android.bizpaysdk.model.CashierInfo;
import com.meituan.android.bizpaysdk.platform.shark.MTBizPaySharkManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class CashierMetricsReporter {

    /**
     * Cancel counts keyed by trade number. They are read and written only inside the lock in
     * reportPayCancel2. An entry is reset to zero after a repeat report and is never removed.
     */
    private static final Map<String, Integer> cancelCounts = new HashMap<>();
    private static final Object lock = new Object();

    /**
     * Must run before the other reports of a cashier session so that their tradeNo and sessionId
     * tags match this cashier. reportPayCancel2 also relies on the trade number set here.
     */
    public static void reportOpenCashier(String cashierNo, String sessionId) {
        CustomMetricsReporter.setTradeNo(cashierNo);
        CustomMetricsReporter.setSessionId(sessionId);
        CustomMetricsReporter.reportMetrics("OpenCashier", null);
    }

    public static void reportFetchCashierUrlTime2(long startTime, long endTime) {
        // A negative duration is logged and nothing is reported. For example, start 1000 and end
        // 1350 give a single value of 350.0.
        final long consumedTime = endTime - startTime;
        if (consumedTime < 0) {
            BizPayLogger.error("reportFetchCashierUrlTime() error, consumedTime < 0");
            return;
        }
        final List<Float> values = Collections.singletonList((float) consumedTime);
        CustomMetricsReporter.reportMetrics("FetchCashierUrlTime", values);
    }

    public static void reportFetchCashierUrl() {
        Map<String, String> extras = new HashMap<>(2);
        // The useShark tag reflects the manager's state at the moment of reporting, not at the
        // moment the request was sent.
        extras.put("useShark", String.valueOf(MTBizPaySharkManager.INSTANCE.isUsingShark()));

        CustomMetricsReporter.reportMetrics("FetchCashierUrl", null, extras);
    }

    public static void reportFetchCashierUrlNetFailed() {
        Map<String, String> extras = new HashMap<>(2);
        extras.put("useShark", String.valueOf(MTBizPaySharkManager.INSTANCE.isUsingShark()));

        CustomMetricsReporter.reportMetrics("FetchCashierUrlNetFailed", null, extras);
    }

    /**
     * Uses the caller's isShark flag instead of querying the manager. The errorType is always
     * EmptyToken with errorCode None, and an action log entry is written besides the metric.
     */
    public static void reportFetchCashierUrlBizFailed(boolean isShark) {
        Map<String, String> extras = new HashMap<>(4);
        extras.put("errorCode", "None");
        extras.put("errorType", "EmptyToken");
        extras.put("useShark", String.valueOf(isShark));

        CustomMetricsReporter.reportMetrics("FetchCashierUrlBizFailed", null, extras);
        BizPayLogger.action("FetchCashierUrlBizFailed");
    }

    /**
     * Each failing branch reports the same FetchCashierUrlBizFailed key and differs only in
     * errorType: InvalidData for null info, EmptyUrl, or CashierBizError. A success status with a
     * non-empty data URL reports nothing.
     */
    public static void reportCashierInfoFailure(CashierInfo cashierInfo) {
        boolean isShark = MTBizPaySharkManager.INSTANCE.isUsingShark();

        if (cashierInfo == null) {
            Map<String, String> extras = new HashMap<>(4);
            extras.put("errorCode", "None");
            extras.put("errorType", "InvalidData");
            extras.put("useShark", String.valueOf(isShark));

            CustomMetricsReporter.reportMetrics("FetchCashierUrlBizFailed", null, extras);
            BizPayLogger.action("FetchCashierUrlBizFailed");
        } else if ("success".equalsIgnoreCase(cashierInfo.status)) {
            final boolean emptyUrl = cashierInfo.data == null || TextUtils.isEmpty(cashierInfo.data.url);

            if (emptyUrl) {
                Map<String, String> extras = new HashMap<>(4);
                extras.put("errorCode", "None");
                extras.put("errorType", "EmptyUrl");
                extras.put("useShark", String.valueOf(isShark));

                CustomMetricsReporter.reportMetrics("FetchCashierUrlBizFailed", null, extras);
                BizPayLogger.action("FetchCashierUrlBizFailed");
            }
        } else {
            Map<String, String> extras = new HashMap<>(4);
            String errorCode;
            CashierInfo.CashierError cashierError = cashierInfo.error;
            // The server's error code is used only when both the error object and its code are
            // present; otherwise the tag falls back to None.
            if (cashierError != null && !TextUtils.isEmpty(cashierError.code)) {
                errorCode = cashierError.code;
            } else {
                errorCode = "None";
            }
            extras.put("errorCode", errorCode);
            extras.put("errorType", "CashierBizError");
            extras.put("useShark", String.valueOf(isShark));

            CustomMetricsReporter.reportMetrics("FetchCashierUrlBizFailed", null, extras);
            BizPayLogger.action("FetchCashierUrlBizFailed");
        }
    }

    public static void reportCashierPaySuccess(boolean isOfflineCashier) {
        Map<String, String> extras = new HashMap<>(2);
        extras.put("useOffline", String.valueOf(isOfflineCashier));

        CustomMetricsReporter.reportMetrics("CashierPaySuccess", null, extras);
    }

    public static void reportCashierPayFailed(boolean isOfflineCashier) {
        Map<String, String> extras = new HashMap<>(2);
        extras.put("useOffline", String.valueOf(isOfflineCashier));

        CustomMetricsReporter.reportMetrics("CashierPayFailed", null, extras);
    }

    /**
     * The CashierPayCanceled metric is sent before the trade number is checked, so it goes out
     * even when the counting below is skipped.
     */
    public static void reportPayCancel2(boolean useOffline, boolean cashierPageLoaded) {
        Map<String, String> extras = new HashMap<>(2);
        extras.put("useOffline", String.valueOf(useOffline));
        extras.put("cashierLoaded", String.valueOf(cashierPageLoaded));

        CustomMetricsReporter.reportMetrics("CashierPayCanceled", null, extras);

        //内部计数
        synchronized (lock) {
            String tradeNo = CustomMetricsReporter.getTradeNo();
            // Without a trade number from reportOpenCashier, cancels cannot be grouped, so
            // counting is skipped.
            if (TextUtils.isEmpty(tradeNo)) {
                BizPayLogger.error("reportPayCancel() error, tradeNo invalid");
                return;
            }
            final Integer currentCount = cancelCounts.get(tradeNo);
            if (currentCount == null) {
                cancelCounts.put(tradeNo, 1);
            } else {
                final int newCount = currentCount + 1;
                // Trace for one trade number: the first cancel stores 1 and the second stores 2.
                // The third computes 3, resets the count to 0 and reports a repeat. The fourth
                // then stores 1, so repeats fire on the 3rd, 6th, 9th cancel and so on.
                if (newCount < 3) {
                    cancelCounts.put(tradeNo, newCount);
                } else {
                    cancelCounts.put(tradeNo, 0);
                    reportRepeatCancel();
                }
            }
        }
    }

    public static void reportRepeatCancel() {
        CustomMetricsReporter.reportMetrics("CashierPayRepeatCanceled", null);
    }

    public static void reportCashierPageLoad(boolean useOffline) {
        Map<String, String> extras = new HashMap<>(2);
        extras.put("useOffline", String.valueOf(useOffline));

        CustomMetricsReporter.reportMetrics("CashierPageLoad", null, extras);
    }

    /**
     * Same negative-duration guard as the fetch timing. The single duration value is tagged with
     * useOffline.
     */
    public static void reportCashierPageLoadTime2(boolean useOffline, long startTime, long endTime) {
        final long consumedTime = endTime - startTime;
        if (consumedTime < 0) {
            BizPayLogger.error("reportCashierPageLoadTime() error, consumedTime < 0");
            return;
        }
        final Float value = (float) consumedTime;
        final List<Float> values = Collections.singletonList(value);
        Map<String, String> extras = new HashMap<>(2);
        extras.put("useOffline", String.valueOf(useOffline));


        CustomMetricsReporter.reportMetrics("CashierPageLoadTime", values, extras);
    }

    public static void reportCashierPageLoadFailed(boolean useOffline) {
        Map<String, String> extras = new HashMap<>(2);
        extras.put("useOffline", String.valueOf(useOffline));

        CustomMetricsReporter.reportMetrics("CashierPageLoadFailed", null, extras);
    }

    /**
     * A null or empty list is logged and ignored. Otherwise one CashierResourceLoadFailed metric
     * is sent per non-empty URL, each tagged with that URL.
     */
    public static void reportCashierResourceLoadFailed2(boolean coreResource, List<String> resourceUrls, boolean useOffline) {
        if (resourceUrls == null || resourceUrls.isEmpty()) {
            BizPayLogger.error("reportCashierResourceLoadFailed() error, {0}", "resourceUrls empty");
            return;
        }
        // A throwable raised while iterating ends the loop and is logged instead of propagating to
        // the caller.
        try {
            for (String singleUrl : resourceUrls) {
                if (TextUtils.isEmpty(singleUrl)) {
                    BizPayLogger.error("reportCashierResourceLoadFailed() error, {0}", "url invalid");
                    continue;
                }
                Map<String, String> extras = new HashMap<>(4);
                extras.put("isCore", String.valueOf(coreResource));
                extras.put("failedUrl", singleUrl);
                extras.put("useOffline", String.valueOf(useOffline));

                CustomMetricsReporter.reportMetrics("CashierResourceLoadFailed", null, extras);
            }
        } catch (Throwable e) {
            BizPayLogger.error("reportCashierResourceLoadFailed() error, {0}", e);
        }
    }
}
