/*
 * Acts as the singleton entry point of the pay SDK: hosts call init with a full configuration
 * delegate, or liteInit with a reduced one that gets wrapped, and afterwards call one of the pay
 * overloads. The two narrower pay overloads pack their arguments into a parameter map and end in
 * the map-based pay. That overload records a check step and an enter metric, validates
 * initialization, the map, six required keys and the stored delegate's application, then forwards
 * a copy of the map to the inner proxy. Every validation failure reports a failed payment and
 * throws InvalidParameterException. The init flag and stored delegate are the state all paths
 * share.
 */
package com.meituan.android.bizpaysdk.manager.export;

import android.app.Application;
import android.text.TextUtils;

import com.meituan.android.bizpaysdk.delegate.MTBizPayConfigDelegate;
import com.meituan.android.bizpaysdk.delegate.MTBizPayLiteConfigDelegate;
import com.meituan.android.bizpaysdk.delegate.MTBizPayResultDelegate;
import com.meituan.android.bizpaysdk.manager.inner.MTBizPayManagerInnerProxy;
import com.meituan.android.bizpaysdk.model.MTBizPayFromContainerType;
import com.meituan.android.bizpaysdk.model.MTBizPaySDKAddJavaScriptInterfaceParam;
import com.meituan.android.bizpaysdk.model.MTBizPaySDKEvalJavaScriptParam;
import com.meituan.android.bizpaysdk.model.MTBizPayStepInfo;
import com.meituan.android.bizpaysdk.utils.MTBizPayCommonUtils;
import com.meituan.android.bizpaysdk.utils.MTBizPayLinkInfoUtils;
import com.meituan.android.bizpaysdk.utils.ThirdPartyEventUtils;
import com.meituan.android.bizpaysdk.utils.PayWebUtils;

import java.net.HttpCookie;
import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.List;

import unnamed.BizPayLogger;
import unnamed.PayResultMetricsReporter;

public enum MTBizPayManager {
    INSTANCE;
    
    /**
     * Cashier resource loading modes; liteInit falls back to 16 when it has no reduced delegate,
     * and LiteConfigAdapter reports 1.
     */
    public static final int B_CASHIER_RESOURCE_LOAD_DEFAULT_CONFIG_PRIORITY = 16;
    public static final int B_CASHIER_RESOURCE_LOAD_ONLINE_PRIORITY = 1;
    public static final int B_CASHIER_RESOURCE_LOAD_ONLY_ONLINE = 17;
    /**
     * Keys read from or written into the pay parameter map.
     */
    public static final String CASHIER_KEY_BIZ_NAME = "biz_name";
    public static final String CASHIER_KEY_BIZ_VERSION = "biz_version";
    public static final String CASHIER_KEY_CLIENT_ID = "client_id";
    public static final String CASHIER_KEY_FROM_CONTAINER_TYPE = "from_container_type";
    public static final String CASHIER_KEY_LOGIN_TYPE = "login_type";
    public static final String CASHIER_KEY_NB_SHOW_NAV = "nb_show_nav";
    public static final String CASHIER_KEY_PAY_RESULT = "pay_result";
    public static final String CASHIER_KEY_PAY_RESULT_CODE = "result_code";
    public static final String CASHIER_KEY_PAY_RESULT_MSG = "result_msg";
    public static final String CASHIER_KEY_PAY_SDK_FROM_SOURCE = "pay_cashier_sdk_source";
    public static final String CASHIER_KEY_PAY_TOKEN = "pay_token";
    public static final String CASHIER_KEY_SOURCE_ACTIVITY = "activity";
    public static final String CASHIER_KEY_TRADE_NO = "trade_no";
    public static final String CASHIER_KEY_USER_TOKEN = "biz_token";
    /**
     * Placeholder strings; "unknown" stands in for a missing trade number in step and metric
     * reporting.
     */
    public static final String DEFAULT_NONE_VALUE = "None";
    public static final String DEFAULT_UNKNOWN_VALUE = "unknown";
    private static final String TAG = "MTBizPayManager";
    /**
     * Set once by the first init and never cleared here; pay refuses to run until it is true.
     */
    private boolean bInitialized;
    /**
     * Delegate from the first init call, possibly null; later init calls do not replace it.
     */
    private MTBizPayConfigDelegate mtBizPayConfigProvider;

    MTBizPayManager() {
        this.bInitialized = false;
    }

    public final void init(MTBizPayConfigDelegate mtBizPayConfigProvider) {
        // Double-checked under a class lock so exactly one caller gets past and the rest of the
        // setup runs once; a later call with a different delegate is silently dropped.
        if (this.bInitialized) {
            return;
        }
        synchronized (MTBizPayManager.class) {
            if (this.bInitialized) {
                return;
            }
            this.bInitialized = true;
        }
        // Stored after the flag is set and even when null, which is why pay checks the delegate
        // separately.
        this.mtBizPayConfigProvider = mtBizPayConfigProvider;
        // Inner setup and the load-error script are prepared once, after the delegate is stored.
        MTBizPayManagerInnerProxy.INSTANCE.init();
        PayWebUtils.initLoadErrorScript();
    }

    public final void liteInit(final MTBizPayLiteConfigDelegate liteConfig) {
        // Wraps the reduced delegate: shared getters forward to it, and with a null reduced
        // delegate they fall back to null, "" for the app version, -1 for the app id and 16 for
        // resource loading.
        init(new MTBizPayConfigDelegate() {
            @Override
            public String getEnvironment() {
                if (liteConfig != null) {
                    return liteConfig.getEnvironment();
                }
                return null;
            }

            @Override
            public String getNBCustomParams() {
                if (liteConfig != null) {
                    return liteConfig.getNBCustomParams();
                }
                return null;
            }

            @Override
            public Application getApplication() {
                if (liteConfig != null) {
                    return liteConfig.getApplication();
                }
                return null;
            }

            @Override
            public String getNBApp() {
                if (liteConfig != null) {
                    return liteConfig.getNBApp();
                }
                return null;
            }

            @Override
            public List<HttpCookie> getHttpCookies() {
                if (liteConfig != null) {
                    return liteConfig.getHttpCookies();
                }
                return null;
            }

            @Override
            public String getNBAppVersion() {
                if (liteConfig != null) {
                    return liteConfig.getNBAppVersion();
                }
                return "";
            }

            @Override
            public String getDebugPayHost() {
                if (liteConfig != null) {
                    return liteConfig.getDebugPayHost();
                }
                return null;
            }

            @Override
            public int getAppId() {
                if (liteConfig != null) {
                    return liteConfig.getAppId();
                }
                return -1;
            }

            @Override
            public String getUnionId() {
                if (liteConfig != null) {
                    return liteConfig.getUnionId();
                }
                return null;
            }

            @Override
            public String getCityId() {
                if (liteConfig != null) {
                    return liteConfig.getCityId();
                }
                return null;
            }

            @Override
            public int getCashierResourceLoadConfig() {
                if (liteConfig != null) {
                    return liteConfig.getCashierResourceLoadConfig();
                }
                return 16;
            }

            @Override
            public HashMap<String, String> getCustomParameters() {
                if (liteConfig != null) {
                    return liteConfig.getCustomParameters();
                }
                return null;
            }

            // Getters absent from the reduced contract return fixed values: no client id,
            // JavaScript hooks, UUID or web site, login type "1", nb_show_nav "0", a touch
            // platform, opening in a new window and fixed color and source strings.
            @Override
            public String getClientId() {
                return null;
            }

            @Override
            public MTBizPaySDKAddJavaScriptInterfaceParam getJavaScriptInterface(String url) {
                return null;
            }

            @Override
            public MTBizPaySDKEvalJavaScriptParam getJavaScriptString(String url) {
                return null;
            }

            @Override
            public String getLoginType() {
                return "1";
            }

            @Override
            public String getNBColor() {
                return "FF3B0A";
            }

            @Override
            public String getNBOpenType() {
                return "new_window";
            }

            @Override
            public String getNBPlatform() {
                return "touch";
            }

            @Override
            public String getNBShowNav() {
                return "0";
            }

            @Override
            public String getNBSource() {
                return "i_biz_cashier";
            }

            @Override
            public String getNBUUID() {
                return null;
            }

            @Override
            public String getWebSite() {
                return null;
            }
        });
    }

    public final void pay(final String tradeNo, final String payToken, final String payCashierSdkSource, final String bizName, final String bizVersion, final String bizToken, MTBizPayResultDelegate delegate) {
        // Defaults: login type "1", no client id, navigation bar hidden
        pay(tradeNo, payToken, payCashierSdkSource, bizName, bizVersion, bizToken, "1", "", "0", delegate);
    }

    public final void pay(final String tradeNo, final String payToken, final String payCashierSdkSource, final String bizName, final String bizVersion, final String bizToken, final String loginType, final String clientId, final String nbShowNav, MTBizPayResultDelegate delegate) {
        // Built as a double-brace anonymous HashMap subclass. The first five keys are put even
        // when their values are null or empty, so the map-based pay rejects such values; the last
        // four are added only when non-empty, so an empty bizToken also fails there because
        // biz_token is required.
        pay(new HashMap<String, Object>() {
            {
                put("trade_no", tradeNo);
                put("pay_token", payToken);
                put(MTBizPayManager.CASHIER_KEY_PAY_SDK_FROM_SOURCE, payCashierSdkSource);
                put("biz_version", bizVersion);
                put("biz_name", bizName);
                if (!TextUtils.isEmpty(bizToken)) {
                    put(MTBizPayManager.CASHIER_KEY_USER_TOKEN, bizToken);
                }
                if (!TextUtils.isEmpty(loginType)) {
                    put(MTBizPayManager.CASHIER_KEY_LOGIN_TYPE, loginType);
                }
                if (!TextUtils.isEmpty(clientId)) {
                    put(MTBizPayManager.CASHIER_KEY_CLIENT_ID, clientId);
                }
                if (!TextUtils.isEmpty(nbShowNav)) {
                    put(MTBizPayManager.CASHIER_KEY_NB_SHOW_NAV, nbShowNav);
                }
            }
        }, delegate);
    }

    public final void pay(HashMap<String, Object> cashierParams, MTBizPayResultDelegate delegate) throws InvalidParameterException {
        // The trade number, or "unknown" when absent, is read before any check so the step and the
        // enter-SDK metric are recorded even for calls that then fail.
        String tradeNo = MTBizPayCommonUtils.getMapValue(cashierParams, CASHIER_KEY_TRADE_NO, DEFAULT_UNKNOWN_VALUE);
        MTBizPayStepInfo stepInfo = MTBizPayLinkInfoUtils.getInstance().createStep("step_pay_check_param", tradeNo);
        stepInfo.setTradeNo(tradeNo);
        PayResultMetricsReporter.reportEnterSdk(tradeNo, DEFAULT_UNKNOWN_VALUE);
        // Checks run in a fixed order and the first failure wins: not initialized gives error code
        // -101, while a null map, a missing required key, a null delegate or a null application
        // give -100; each marks the step as a bug, reports a failed payment, logs and throws
        // InvalidParameterException.
        if (!this.bInitialized) {
            BizPayLogger.error("{0}, enter Pay:not call init", TAG);
            stepInfo.setErrorCode(-101);
            stepInfo.setExceptionType("bug");
            PayResultMetricsReporter.reportPayFailed(false);
            throw new InvalidParameterException("the app not call init");
        } else if (cashierParams == null) {
            stepInfo.setErrorCode(-100);
            stepInfo.setExceptionType("bug");
            PayResultMetricsReporter.reportPayFailed(false);
            BizPayLogger.error("{0}, enter Pay:cashierParams is null", TAG);
            throw new InvalidParameterException("The app cashierParams is null");
        } else if (!checkValidParam(cashierParams, CASHIER_KEY_TRADE_NO) || !checkValidParam(cashierParams, CASHIER_KEY_PAY_TOKEN) || !checkValidParam(cashierParams, CASHIER_KEY_PAY_SDK_FROM_SOURCE) || !checkValidParam(cashierParams, "biz_name") || !checkValidParam(cashierParams, "biz_version") || !checkValidParam(cashierParams, CASHIER_KEY_USER_TOKEN)) {
            stepInfo.setErrorCode(-100);
            stepInfo.setExceptionType("bug");
            PayResultMetricsReporter.reportPayFailed(false);
            BizPayLogger.error("{0}, enter Pay:cashierParams not found", TAG);
            throw new InvalidParameterException("The app cashierParams not found ");
        } else {
            // Works on a shallow copy so adding the container type leaves the caller's map
            // unchanged, though the values themselves are shared.
            HashMap<String, Object> cashierParamsCopy = (HashMap) cashierParams.clone();
            // A caller-supplied container type is kept; otherwise the native container name is
            // used.
            if (!cashierParamsCopy.containsKey(CASHIER_KEY_FROM_CONTAINER_TYPE)) {
                cashierParamsCopy.put(CASHIER_KEY_FROM_CONTAINER_TYPE, MTBizPayFromContainerType.MT_BIZ_PAY_FROM_SOURCE_NATIVE.getContainerName());
            }
            BizPayLogger.info("{0} pay sdk enter", TAG);
            // A completed init does not guarantee a delegate, since init stores whatever it was
            // given.
            if (getMtBizPayConfigDelegate() == null) {
                stepInfo.setErrorCode(-100);
                stepInfo.setExceptionType("bug");
                PayResultMetricsReporter.reportPayFailed(false);
                BizPayLogger.error("{0}, enter Pay:MTBizPayConfigDelegate is null", TAG);
                throw new InvalidParameterException("The app MTBizPayConfigDelegate is null");
            } else if (getMtBizPayConfigDelegate().getApplication() == null) {
                stepInfo.setErrorCode(-100);
                stepInfo.setExceptionType("bug");
                PayResultMetricsReporter.reportPayFailed(false);
                BizPayLogger.error("{0}, enter Pay:getApplication() is null", TAG);
                throw new InvalidParameterException("The app application is null");
            } else {
                // Reached only when every check passed; the copy, not the caller's map, is
                // forwarded.
                MTBizPayManagerInnerProxy.INSTANCE.pay(cashierParamsCopy, delegate);
            }
        }
    }

    /**
     * A key is valid when present with a non-null value that is not an empty string; non-string
     * values pass just by being non-null. For example "" fails, a present key mapped to null
     * fails, and an Integer 0 passes. Any exception is logged and counts as invalid.
     */
    private boolean checkValidParam(HashMap<String, Object> cashierParams, String pKey) {
        boolean valid = false;
        try {
            if (cashierParams != null && cashierParams.containsKey(pKey)) {
                Object pValue = cashierParams.get(pKey);
                if (pValue != null) {
                    valid = true;
                    if ((pValue instanceof String) && TextUtils.isEmpty((String) pValue)) {
                        valid = false;
                    }
                }
            }
        } catch (Throwable th) {
            BizPayLogger.error("{0}, checkValidParam ex:", TAG, th);
            return false;
        }
        return valid;
    }

    public final ThirdPartyEventUtils getMTBizPayThirdPartyEventUtils() {
        return ThirdPartyEventUtils.getInstance();
    }

    /**
     * Null before init, and also after an init that was given null.
     */
    public final MTBizPayConfigDelegate getMtBizPayConfigDelegate() {
        return this.mtBizPayConfigProvider;
    }

    /**
     * Forwards straight to the inner proxy without checking init; LiteInitializer calls it before
     * liteInit.
     */
    public final void enableDebugMode(final boolean enable) {
        MTBizPayManagerInnerProxy.INSTANCE.enableDebugMode(enable);
    }

    /**
     * Fixed SDK version string; LiteConfigAdapter embeds it in its custom params JSON.
     */
    public final String getSDKVersion() {
        return "2.2.3.30-erp-boss";
    }
}
