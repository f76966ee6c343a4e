/*
 * Singleton entry point that sets up the SDK and turns a caller's parameter map into a cashier
 * launch. `init` must run first: it initialises logging, time sync, Shark networking and an
 * activity tracker on the application, and creates the `MTBizPayManagerInner` that `pay`,
 * `payResult` and the enter/leave methods forward to. `pay` reads the trade number, token and
 * container type from the map, and rejects the call while a cashier activity is tracked. It then
 * creates a session id, caches the delegate and the params under it in `MTBizPayDataUtils`, and
 * hands off. The application is resolved lazily from `MTBizPayManager`'s config delegate and kept
 * once found, and `enableDebugMode` flips global config flags.
 */
package com.meituan.android.bizpaysdk.manager.inner;

import android.annotation.SuppressLint;
import android.app.Application;
import android.text.TextUtils;

import com.meituan.android.bizpaysdk.delegate.MTBizPayConfigDelegate;
import com.meituan.android.bizpaysdk.delegate.MTBizPayResultDelegate;
import com.meituan.android.bizpaysdk.manager.export.MTBizPayManager;
import com.meituan.android.bizpaysdk.model.MTBizPayInfo;
import com.meituan.android.bizpaysdk.model.MTBizPayStepInfo;
import com.meituan.android.bizpaysdk.platform.shark.MTBizPaySharkManager;
import com.meituan.android.bizpaysdk.utils.MTBizPayCommonUtils;
import com.meituan.android.bizpaysdk.utils.MTBizPayDataUtils;
import com.meituan.android.bizpaysdk.utils.MTBizPayLinkInfoUtils;
import com.meituan.android.time.TimeSync;

import java.util.HashMap;

import unnamed.BizPayLogger;
import unnamed.CashierStepMetricsReporter;
import unnamed.MTBizPayActivityTracker;
import unnamed.MTBizPayGlobalConfig;
import unnamed.PayResultMetricsReporter;

public enum MTBizPayManagerInnerProxy {
    /**
     * The enum constant keeps an Application reference, which the lint check reports as a
     * static-field leak; an Application context lives as long as the process anyway.
     */
    @SuppressLint("StaticFieldLeak")
    INSTANCE;

    private static final String TAG = "MTBizPayManagerInnerProxy";

    private static boolean bDebug;

    public static final String ACTIVITY_INTENT_PAY_FROM_SOURCE = "pay_from_source";
    public static final String ACTIVITY_INTENT_NAME_PAY_TOKEN = "pay_token";
    public static final String ACTIVITY_INTENT_NAME_PAY_RESULT = "pay_result";
    public static final String ACTIVITY_INTENT_NAME_PAY_RESULT_MSG = "pay_result_msg";
    public static final String ACTIVITY_INTENT_NAME_PAY_SESSION_ID = "pay_session_id";
    public static final String ACTIVITY_INTENT_NAME_TRADE_NO = "trade_number";
    public static final String MT_BIZ_PAY_LOCAL_BROADCAST_ACTION = "mt_biz_pay_action_pay_result";
    public static final String MT_BIZ_PAY_ACTIVITY_RESULT_NAME = "mt_biz_pay_activity_result";
    public static final String MT_BIZ_PAY_LOCAL_BROADCAST_ACTION_DATA = "mt_biz_pay_action_pay_result_data";

    /**
     * Filled by `getApplication` the first time the config delegate returns a non-null value, then
     * reused.
     */
    private Application mApplication;
    public static final String MT_BIZ_PAY_RESULT_ACTION_TO_JS = "mt_biz_pay_result_action";

    private MTBizPayManagerInner mtBizPayManagerInner;
    private final MTBizPayDataUtils mtBizPayDataCenter = MTBizPayDataUtils.INSTANCE;
    private final MTBizPayActivityTracker mtBizPayActivityLifecycleCallbacks = new MTBizPayActivityTracker();

    /**
     * Application-level setup runs on every call that finds an application. The inner manager is
     * created and initialised only on the first call.
     */
    public final void init() {
        if (getApplication() != null) {
            BizPayLogger.init(getApplication());
            TimeSync.init(getApplication());
            MTBizPaySharkManager.INSTANCE.initShark(getApplication());
            getApplication().registerActivityLifecycleCallbacks(mtBizPayActivityLifecycleCallbacks);
        }
        if (mtBizPayManagerInner == null) {
            mtBizPayManagerInner = new MTBizPayManagerInner();
            mtBizPayManagerInner.init();
        }
    }

    /**
     * If `init` was never called, `mtBizPayManagerInner` is null and the final hand-off throws;
     * the catch records that as error -105.
     */
    public final void pay(final HashMap<String, Object> mapInfoMap, final MTBizPayResultDelegate mtBizPayResultDelegate) {
        final String tradeNo = MTBizPayCommonUtils.getMapValue(mapInfoMap, "trade_no", null);
        final String payToken = MTBizPayCommonUtils.getMapValue(mapInfoMap, "pay_token", null);
        final String mPayFromContainerType = MTBizPayCommonUtils.getMapValue(mapInfoMap, "from_container_type", null);
        // `logToLogan` prepends "{0},", so TAG fills {0} and the trade number and masked token
        // fill {1} and {2}.
        logToLogan("pay, tradeno:{1},patytoken:{2}", TAG, tradeNo, maskToken(payToken));
        // Each failure path below stamps its own code on this step: -103 for reentry, -104 for an
        // empty session id, -105 for an exception.
        MTBizPayStepInfo stepInfo = MTBizPayLinkInfoUtils.getInstance().createStep("step_pay_check_param", tradeNo);
        try {
            // 是否有正在收银台激活
            if (hasBizPayActivity()) {
                stepInfo.setErrorCode(-103);
                stepInfo.setExceptionType("error");
                PayResultMetricsReporter.reportPayFailed(false);
                BizPayLogger.error("{0}, 支付任务重入，{1},{2}", TAG, tradeNo, maskToken(payToken));
                return;
            }

            // This id keys the cached delegate and params and is placed in the launch URI, so it
            // ties the later result back to this caller.
            String sessionId = MTBizPayInfo.createCashierSessionId(tradeNo, 0L);
            stepInfo.setSessionId(sessionId);
            CashierStepMetricsReporter.setSessionId(sessionId);
            if (TextUtils.isEmpty(sessionId)) {
                stepInfo.setErrorCode(-104);
                PayResultMetricsReporter.reportPayFailed(false);
                BizPayLogger.error("{0}:create sessionId is null", TAG);
                return;
            }

            // Read from global config on every pay, so a debug-mode change made before this call
            // decides whether Shark networking is used.
            MTBizPaySharkManager.INSTANCE.setUseSharkNetwork(MTBizPayGlobalConfig.useSharkNetwork);
            // 缓存结果回调对象
            mtBizPayDataCenter.cacheResultDelegate(sessionId, mtBizPayResultDelegate);

            // 缓存请求参数
            mtBizPayDataCenter.cacheRequestParams(sessionId, mapInfoMap);

            mtBizPayManagerInner.pay(tradeNo, payToken, sessionId, mPayFromContainerType);
        } catch (Exception e) {
            stepInfo.setErrorCode(-105);
            PayResultMetricsReporter.reportPayFailed(false);
            BizPayLogger.error("{0}:call pay ex:{1}", TAG, e);
        }
    }

    public final MTBizPayConfigDelegate getMtBizPayConfigDelegate() {
        return MTBizPayManager.INSTANCE.getMtBizPayConfigDelegate();
    }

    /**
     * Once `mApplication` is set, later config-delegate changes are ignored. Exceptions are
     * swallowed, and whatever is cached is returned, possibly null.
     */
    public final Application getApplication() {
        try {
            MTBizPayConfigDelegate configDelegate = MTBizPayManager.INSTANCE.getMtBizPayConfigDelegate();
            if (mApplication == null && configDelegate != null) {
                mApplication = configDelegate.getApplication();
            }
            if (mApplication == null) {
                BizPayLogger.error("{0}, getApplication is null", TAG);
            }
        } catch (Exception e) {
            // ignored
        }
        return mApplication;
    }

    /**
     * `toString` serves only as a non-empty check before the info is forwarded for dispatch and
     * cache removal.
     */
    public final void payResult(final MTBizPayInfo mtBizPayInfo1) {
        if (mtBizPayInfo1 == null) {
            BizPayLogger.error("{0}, payResult:mtBizPayInfo1 is null", TAG);
            return;
        }
        String mtBizPayInfo = mtBizPayInfo1.toString();
        if (TextUtils.isEmpty(mtBizPayInfo)) {
            BizPayLogger.error("{0}, payResult:mtBizPayInfo is null", TAG);
            return;
        }
        BizPayLogger.error("{0}, inner payResult:{1}", TAG, mtBizPayInfo);
        mtBizPayManagerInner.payResult(mtBizPayInfo1);
    }

    public final void enterPayActivity(MTBizPayInfo mtBizPayInfo) {
        if (mtBizPayInfo == null) {
            return;
        }
        BizPayLogger.error("{0}, enterPayActivity,{1},{2}", TAG, mtBizPayInfo.getTradeNo(), mtBizPayInfo.getSessionId());
        mtBizPayManagerInner.enterPayActivity(mtBizPayInfo);
    }

    public final void leavePayActivity(MTBizPayInfo mtBizPayInfo) {
        if (mtBizPayInfo == null) {
            return;
        }
        mtBizPayManagerInner.leavePayActivity(mtBizPayInfo);
        BizPayLogger.error("{0}, leavePayActivity,{1},{2}", TAG, mtBizPayInfo.getTradeNo(), mtBizPayInfo.getSessionId());
    }

    public final boolean hasBizPayActivity() {
        if (mtBizPayActivityLifecycleCallbacks != null) {
            return mtBizPayActivityLifecycleCallbacks.hasBizPayActivity();
        }
        logToLogan("hasBizPayActivity, false", TAG);
        return false;
    }

    /**
     * Callers pass TAG as the first argument so it fills the prepended {0}.
     */
    private void logToLogan(String msg, Object... args) {
        BizPayLogger.info("{0}," + msg, args);
    }

    /**
     * Returns "***" for any non-empty token and "" for null or empty, so logs reveal neither the
     * token nor its length.
     */
    public static String maskToken(String token) {
        return TextUtils.isEmpty(token) ? "" : "***";
    }

    /**
     * Passing true sets `releaseMode` false, `useSharkNetwork` false and `debugMode` true; passing
     * false reverses all three. `pay` reads `useSharkNetwork` on each call.
     */
    public final void enableDebugMode(boolean debug) {
        BizPayLogger.error("{0}, enableDebugMode:{1}", TAG, debug);
        bDebug = debug;
        BizPayLogger.setDebugEnabled(bDebug);
        MTBizPayGlobalConfig.releaseMode = !bDebug;
        MTBizPayGlobalConfig.useSharkNetwork = !bDebug;
        MTBizPayGlobalConfig.debugMode = bDebug;
    }

    public final boolean isDebug() {
        return bDebug;
    }
}
