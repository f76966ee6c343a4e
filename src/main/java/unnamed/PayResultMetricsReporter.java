/*
 * Reports entry into the SDK and the final pay result through CashierStepMetricsReporter under one
 * key, MTBizPayResult. reportEnterSdk sets the trade number and session id that every later result
 * report is tagged with, so it should be called first. Success sends the value 1.0 and failure or
 * cancel sends 0.0, each tagged with the matching result code.
 */
package unnamed;

import android.support.annotation.RestrictTo;

import com.meituan.android.bizpaysdk.model.CashierResultValue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class PayResultMetricsReporter {
    public static void reportEnterSdk(String cashierNo, String sessionId) {
        CashierStepMetricsReporter.setTradeNo(cashierNo);
        CashierStepMetricsReporter.setSessionId(sessionId);
        CashierStepMetricsReporter.reportMetrics("MTBizPayEnterSDK", null);
    }

    public static void reportPaySuccess(boolean useOffline) {
        Map<String, String> extras = new HashMap<>(2);
        extras.put("useOffline", String.valueOf(useOffline));
        // The payResult tag holds the numeric result code, which tells the three outcomes apart
        // under the shared key.
        extras.put("payResult", String.valueOf(CashierResultValue.CASHIER_RESULT_VALUE_SUCCESS.getResultCode()));
        CashierStepMetricsReporter.reportMetrics("MTBizPayResult", Collections.singletonList(1.0F), extras);
    }

    public static void reportPayFailed(boolean useOffline) {
        Map<String, String> extras = new HashMap<>(2);
        extras.put("useOffline", String.valueOf(useOffline));
        extras.put("payResult", String.valueOf(CashierResultValue.CASHIER_RESULT_VALUE_FAILED.getResultCode()));
        CashierStepMetricsReporter.reportMetrics("MTBizPayResult", Collections.singletonList(0.0F), extras);
    }

    /**
     * Cancel also records whether the cashier page had loaded. It sends 0.0 like a failure and
     * differs only in its tags.
     */
    public static void reportPayCanceled(boolean useOffline, boolean cashierPageLoaded) {
        Map<String, String> extras = new HashMap<>(3);
        extras.put("useOffline", String.valueOf(useOffline));
        extras.put("payResult", String.valueOf(CashierResultValue.CASHIER_RESULT_VALUE_CANCELED.getResultCode()));
        extras.put("cashierLoaded", String.valueOf(cashierPageLoaded));

        CashierStepMetricsReporter.reportMetrics("MTBizPayResult", Collections.singletonList(0.0F), extras);
    }
}
