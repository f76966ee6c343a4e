/*
 * Requests cashier info from a backend chosen by environment and reports the outcome to a
 * RequestCallback. openCashier resolves the host with getEnvUrl and fetches or builds a cached
 * Retrofit API repo for that host. It picks the endpoint type from the request path, records
 * success or failure on a link-tracking step, and sends timing and failure metrics. The enum
 * singleton keeps one Gson and one repo per base URL for the life of the process.
 */
package com.meituan.android.bizpaysdk.utils;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.android.bizpaysdk.apirepo.MTBizPayCashierApiRepo;
import com.meituan.android.bizpaysdk.delegate.RequestCallback;
import com.meituan.android.bizpaysdk.manager.inner.MTBizPayManagerInnerProxy;
import com.meituan.android.bizpaysdk.model.CashierRequestParams;
import com.meituan.android.bizpaysdk.model.MTBizPayStepInfo;
import com.meituan.android.bizpaysdk.platform.shark.MTBizPaySharkManager;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import java.util.HashMap;

import mt.protect.Installer;

import unnamed.BizPayInterceptorDispatcher;
import unnamed.BizPayLogger;
import unnamed.CashierMetricsReporter;
import unnamed.IoScheduler2;
import unnamed.MainThreadScheduler2;

public enum MTBizPayCashierUtils {
    INSTANCE;

    private static final String LAUNCH_CASHIER_B_I_URL = "/icashier/b/i";
    private static final String LAUNCH_CASHIER_B_PC_URL = "/icashier/b/pc";
    private static final String DEV_HOST = "https://pay-dev.example";
    private static final String PROD_HOST = "https://pay.example";
    private static final String STAGING_HOST = "https://pay-staging.example";
    private static final String TEST_HOST = "http://pay-test.example";
    private Gson mGson;
    /**
     * Cache of API repos keyed by base URL, filled by getCashierApiRepo; entries persist and are
     * reused on later calls.
     */
    private HashMap<String, MTBizPayCashierApiRepo> hashMapCashierApiRep = new HashMap<>();

    private String getEnvUrl(String env) {
        Installer.decodeString("");
        int envIndex = -1;
        // Matches env by hash first and confirms with equals, giving index 0 for "staging", 1 for
        // "dev" and 2 for "test"; any other value leaves -1 and falls to the default host.
        switch (env.hashCode()) {
            case -1897523141:
                if (env.equals("staging")) {
                    envIndex = 0;
                }
                break;
            case 99349:
                if (env.equals("dev")) {
                    envIndex = 1;
                }
                break;
            case 3556498:
                if (env.equals("test")) {
                    envIndex = 2;
                }
        }

        String host;
        switch (envIndex) {
            case 0:
                host = Installer.decodeString("");
                break;
            case 1:
                host = Installer.decodeString("");
                break;
            case 2:
                host = "http://pay-test.example";
                break;
            default:
                host = Installer.decodeString("");
        }

        // A debug host from the config delegate overrides the environment host
        String debugHost = null;
        if (MTBizPayManagerInnerProxy.INSTANCE.getMtBizPayConfigDelegate() != null) {
            debugHost = MTBizPayManagerInnerProxy.INSTANCE.getMtBizPayConfigDelegate().getDebugPayHost();
        }

        if (!TextUtils.isEmpty(debugHost)) {
            host = debugHost;
        }

        BizPayLogger.info("BizPayCashierUtils, getEnvUrl:{0}", host);
        return host;
    }

    /**
     * Combines the environment host and the endpoint path; if either is empty the result stays an
     * empty string and the reason is logged.
     */
    private String getRequestUrl(CashierRequestParams params) {
        String requestUrl = "";
        if (params != null) {
            String urlPath = this.getRequestUrlPath(params);
            String envUrl = this.getEnvUrl(params.getEnv());
            if (TextUtils.isEmpty(urlPath)) {
                BizPayLogger.info("BizPayCashierUtils, urlPath:{0}", "");
            } else if (TextUtils.isEmpty(envUrl)) {
                BizPayLogger.info("BizPayCashierUtils, envUrl:{0}", envUrl);
            } else {
                requestUrl = String.format("", envUrl, urlPath);
            }
        }

        BizPayLogger.info("BizPayCashierUtils, getRequestUrl:{0}", requestUrl);
        return requestUrl;
    }

    /**
     * Defaults to "/icashier/b/i", which the touch platform with source "i_biz_cashier" also
     * keeps; only the second platform/source match selects "/icashier/b/pc", and null params keep
     * the default.
     */
    private String getRequestUrlPath(CashierRequestParams params) {
        String urlPath = "/icashier/b/i";
        if (params != null) {
            if ("touch".equals(params.getNbPlatform()) && "i_biz_cashier".equals(params.getNbSource())) {
                urlPath = "/icashier/b/i";
            } else if ("".equals(params.getNbPlatform()) && "".equals(params.getNbSource())) {
                urlPath = "/icashier/b/pc";
            }
        }

        BizPayLogger.info("BizPayCashierUtils, getRequestUrl:{0}", urlPath);
        return urlPath;
    }

    /**
     * Reduces the path to its last segment, which is the type passed to getCashierInfo:
     * "/icashier/b/pc" splits into "", "icashier", "b", "pc", giving "pc"; a path with no slash is
     * returned whole.
     */
    private String splitRequestUrlType(CashierRequestParams params) {
        String urlPath = this.getRequestUrlPath(params);
        String urlType = "";
        if (!TextUtils.isEmpty(urlPath)) {
            urlType = urlPath;
            String[] parts = urlPath.split("/");
            if (parts != null && parts.length > 1) {
                urlType = parts[parts.length - 1];
            }
        }

        BizPayLogger.info("BizPayCashierUtils, getRequestUrl:{0}", urlType);
        return urlType;
    }

    /**
     * Creates the Gson on first use, rechecking inside a lock on Gson.class so concurrent first
     * callers do not each build one.
     */
    private Gson getGson() {
        if (this.mGson == null) {
            synchronized(Gson.class) {
                if (this.mGson == null) {
                    this.mGson = new GsonBuilder().create();
                }
            }
        }

        return this.mGson;
    }

    /**
     * params must be non-null, since its env is read before any check. The tracking step is
     * created first, so a missing repo still records error code -200 on it, and the callback is
     * not called in that case.
     */
    public final void openCashier(String bizLine, String tradeNo, String sessionId, CashierRequestParams params, RequestCallback callback) {
        MTBizPayCashierApiRepo apiRepo = this.getCashierApiRepo(this.getEnvUrl(params.getEnv()));
        MTBizPayStepInfo stepInfo = MTBizPayLinkInfoUtils.getInstance().createStep("step_pay_request_cashier", sessionId);
        if (apiRepo == null) {
            stepInfo.setErrorCode(-200);
            BizPayLogger.error("BizPayCashierUtils, openCashier, ApiRepo = null");
        } else {
            // elapsedRealtime keeps the reported fetch duration unaffected by wall-clock changes.
            long startTime = SystemClock.elapsedRealtime();
            CashierMetricsReporter.reportFetchCashierUrl();
            // The request runs on the scheduler given to the call adapter, and both handlers run
            // on the main-thread scheduler, so the callback is invoked there.
            apiRepo.getCashierInfo(this.splitRequestUrlType(params), params.toParamMap()).observeOn(MainThreadScheduler2.get()).subscribe((cashierInfo) -> {
                long endTime = SystemClock.elapsedRealtime();
                CashierMetricsReporter.reportFetchCashierUrlTime2(startTime, endTime);
                CashierMetricsReporter.reportCashierInfoFailure(cashierInfo);
                if (cashierInfo != null) {
                    BizPayLogger.info("BizPayCashierUtils, onRequestFinish:{0}", cashierInfo.toString());
                }

                // Success sets the step to 0, then a server error object overrides it: code "4001"
                // becomes 4001, an empty code becomes -200, and its message is copied.
                stepInfo.setErrorCode(0);
                if (cashierInfo.error != null) {
                    stepInfo.setErrorCode(TextUtils.isEmpty(cashierInfo.error.code) ? -200 : Integer.valueOf(cashierInfo.error.code));
                    stepInfo.setErrMessage(cashierInfo.error.message);
                    stepInfo.setExceptionType("");
                }

                if (callback != null) {
                    callback.onRequestFinish(cashierInfo);
                }

            }, (error) -> {
                long endTime = SystemClock.elapsedRealtime();
                CashierMetricsReporter.reportFetchCashierUrlTime2(startTime, endTime);
                CashierMetricsReporter.reportFetchCashierUrlNetFailed();
                // Any error from the request stream marks the step -200 with the throwable's
                // message before the callback sees the error.
                stepInfo.setErrorCode(-200);
                stepInfo.setErrMessage(error.getMessage());
                stepInfo.setExceptionType("");
                BizPayLogger.error("BizPayCashierUtils, onRequestFailed:{0}", error);
                if (callback != null) {
                    callback.onRequestFailed(error);
                }

            });
        }
    }


    /**
     * Returns null for an empty base URL. Otherwise it reuses the repo cached for that URL, or
     * builds one with Retrofit and caches it; the new repo uses the call factory from
     * MTBizPaySharkManager, the Gson converter, the Rx adapter and the interceptor dispatcher.
     */
    private MTBizPayCashierApiRepo getCashierApiRepo(String baseUrl) {
        if (this.hashMapCashierApiRep == null) {
            BizPayLogger.error("BizPay, getCashierApiRepo = null");
            return null;
        } else if (TextUtils.isEmpty(baseUrl)) {
            BizPayLogger.error("BizPay, getCashierApiRepo, baseUrl = null");
            return null;
        } else if (this.hashMapCashierApiRep.containsKey(baseUrl)) {
            MTBizPayCashierApiRepo cachedRepo = this.hashMapCashierApiRep.get(baseUrl);
            BizPayLogger.info("BizPay, getCashierApiRepo, baseUrl has cache");
            return cachedRepo;
        } else {
            MTBizPayCashierApiRepo apiRepo = new Retrofit.Builder().baseUrl(baseUrl).callFactory(MTBizPaySharkManager.INSTANCE.getCallFactory()).addConverterFactory(GsonConverterFactory.create(this.getGson())).addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(IoScheduler2.get())).addInterceptor(new BizPayInterceptorDispatcher()).build().create(MTBizPayCashierApiRepo.class);
            this.hashMapCashierApiRep.put(baseUrl, apiRepo);
            BizPayLogger.info("BizPay, getCashierApiRepo, {0} create apiRepo", baseUrl);
            return apiRepo;
        }
    }
}
