/*
 * Hosts the payment cashier page in a KNB web container. A launch first reads the trade number,
 * pay token and session id from the intent URI, builds an MTBizPayInfo, asks MTBizPayCashierUtils
 * for the cashier URL and, once onRequestFinish receives a successful CashierInfo, loads that URL
 * through requestPay. The web view callbacks track main-frame loading for metrics, hand
 * payment-app schemes to external apps and spot the success or redirect URLs that end the flow in
 * payResult, which sets the activity result and finishes. A network interceptor callback copies
 * Set-Cookie headers into the web view and records whether the bcashier_token cookie arrived; if
 * it did not, the cashier request is retried once over okhttp instead of Shark. Resource-load
 * failure callbacks may reload the page with the offline flag, and several of these flags are
 * static, so all instances of the activity share them.
 */
package com.meituan.android.bizpaysdk.ui;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.meituan.android.bizpaysdk.R;
import com.meituan.android.bizpaysdk.delegate.MTBizPayConfigDelegate;
import com.meituan.android.bizpaysdk.delegate.MTBizPayResourceLoadFailedDelegate;
import com.meituan.android.bizpaysdk.delegate.ReceiveListener;
import com.meituan.android.bizpaysdk.delegate.RequestCallback;
import com.meituan.android.bizpaysdk.delegate.ErrorListener;
import com.meituan.android.bizpaysdk.manager.inner.MTBizPayManagerInnerProxy;
import com.meituan.android.bizpaysdk.model.BizPayEventNotify;
import com.meituan.android.bizpaysdk.model.CashierInfo;
import com.meituan.android.bizpaysdk.model.CashierResult;
import com.meituan.android.bizpaysdk.model.CashierResultValue;
import com.meituan.android.bizpaysdk.model.MTBizPayFromContainerType;
import com.meituan.android.bizpaysdk.model.MTBizPayInfo;
import com.meituan.android.bizpaysdk.model.MTBizPayStepInfo;
import com.meituan.android.bizpaysdk.platform.knb.MTBizPayKnbBaseActivity;
import com.meituan.android.bizpaysdk.platform.knb.WebDelegate;
import com.meituan.android.bizpaysdk.platform.shark.MTBizPaySharkManager;
import com.meituan.android.bizpaysdk.receiver.MTBizPayKNBReceiver;
import com.meituan.android.bizpaysdk.tools.cert.MTBizPayCertChecker;
import com.meituan.android.bizpaysdk.utils.MTBizPayCashierUtils;
import com.meituan.android.bizpaysdk.utils.MTBizPayDataUtils;
import com.meituan.android.bizpaysdk.utils.MTBizPayCommonUtils;
import com.meituan.android.bizpaysdk.utils.BizPayFormatUtils;
import com.meituan.android.bizpaysdk.utils.MTBizPayHandleUtils;
import com.meituan.android.bizpaysdk.utils.MTBizPayLinkInfoUtils;
import com.meituan.android.bizpaysdk.utils.BizPayLogUtils;
import com.meituan.android.bizpaysdk.utils.ResourceLoadFailedForwarder;
import com.meituan.android.bizpaysdk.utils.PayWebUtils;
import com.meituan.android.time.ServerTimeClock;
import com.meituan.peacock.widget.dialog.PckDialog;
import com.meituan.peacock.widget.toast.PckToast;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mt.protect.Installer;

import unnamed.WebViewEventListener;
import unnamed.MTBizPayGlobalConfig;
import unnamed.CashierMetricsReporter;
import unnamed.PayResultMetricsReporter;
import unnamed.BizPayInterceptListener;
import unnamed.BizPayLogger;
import unnamed.PayLxReport;

/**
 * Acts as web view listener, resource-load delegate, H5 event receiver, cashier request callback,
 * error listener and interceptor listener at once. The shared receiver and interceptor are
 * registered under BAY_ACTIVITY_KEY, and callbacks that carry a different key are ignored.
 */
public class MTBizPayCommonActivity extends MTBizPayKnbBaseActivity implements WebViewEventListener, MTBizPayResourceLoadFailedDelegate, ReceiveListener, RequestCallback, ErrorListener, BizPayInterceptListener {

    private static final String TAG = "MTBizPayCommonActivity";

    /**
     * Identifies this instance when it registers with the shared KNB receiver and network
     * interceptor. onCreate reassigns it before registerListener, and interceptProceed and
     * onReceive drop any event whose key differs from it.
     */
    private String BAY_ACTIVITY_KEY = "MTBizPayCommonActivity";

    /**
     * Defaults to the native source; parseIntent overwrites it from the pay_from_source query
     * parameter, and its container name is passed into createMTBizPayInfo.
     */
    private MTBizPayFromContainerType containerType = MTBizPayFromContainerType.MT_BIZ_PAY_FROM_SOURCE_NATIVE;
    private String tradeNo;//外部传入的业务单号
    private String payToken;//外部传入的支付token
    private String sessionId;//内部标识用户单次收银台支付的凭证
    /**
     * Either restored from saved state or built from the intent fields in initMTBizPayInfoObj. A
     * null value means the launch was invalid, and payResult stores the final CashierResult into
     * it.
     */
    private MTBizPayInfo mtBizPayInfo;
    /**
     * Created in onCreate only after the cashier request has started. It is hidden by the first
     * onPageStarted or by onRequestFailed, and onDestroy dismisses it and clears the reference.
     */
    private Dialog progressDialog;

    /**
     * Key under which onSaveInstanceState stores the string form of mtBizPayInfo;
     * parseInstanceState reads it back with MTBizPayInfo.toObject.
     */
    private static final String BUNDLE_KEY_PAY_INFO = "bundle_key_mt_biz_pay_info";

    /**
     * interceptScheme and arbiterOnErrorListener compare URLs against these WeChat and Alipay
     * prefixes; the download URLs are opened from the install prompt shown when no app handles the
     * scheme.
     */
    private static final String WEI_XIN_APP_DOWN_URL = "http://weixin.qq.com";
    private static final String WEI_XIN_APP_NAME = "";
    private static final String WEI_XIN_SCHEME_1 = "weixin://";

    private static final String ALI_PAY_APP_DOWN_URL = "https://d.alipay.com";
    private static final String ALI_PAY_APP_NAME = "";
    private static final String ALI_PAY_SCHEME_1 = "alipays://";
    private static final String ALI_PAY_SCHEME_2 = "alipay://";

    /**
     * Captured from the proxy when the instance is constructed; the toast helpers use it and show
     * nothing while it is null.
     */
    private Application mApplication = MTBizPayManagerInnerProxy.INSTANCE.getApplication();

    /**
     * The cashier URL with its query stripped, set in onRequestFinish. isCashierMainFrameUrl
     * compares stripped URLs against it, so the same page with extra shark or offline parameters
     * still counts as the main frame.
     */
    private String strCashierUrl;
    /**
     * The last full URL handed to requestPay, including the shark flag; the SSL error path and the
     * offline reload use it as the main-frame URL.
     */
    private String mainFrameWebUrl;
    /**
     * Holds URLs whose onPageStarted has fired but whose onPageFinished has not yet removed them.
     * onDestroy reports what is left, and a non-empty set lets the offline reload stop the current
     * load first.
     */
    private Set<String> stringHashSetForUrl = new HashSet<>();

    /**
     * Becomes true once a bcashier_token cookie is written and never goes back to false;
     * onRequestFinish checks it to decide whether to retry over okhttp.
     */
    private boolean bHasWrittenBCashierToken = false;
    /**
     * Passed to PayWebUtils.injectJavaObject together with each URL that requestPay loads.
     */
    private ResourceLoadFailedForwarder payResourceLoadEvent = new ResourceLoadFailedForwarder();

    /**
     * Static resource-load mode, overwritten in onCreate from PayWebUtils.getResourceLoadConfig.
     * 16 starts in offline mode; 1 enables the offline reload on core-resource and page errors; 17
     * skips the reload in mainFrameLoadFailed; 1 and 17 both add offline=0 to the cashier URL.
     */
    private static int B_CASHIER_RESOURCE_LOAD_CONFIG = 16;

    //本次网络类型Shark或okhttp
    private static final int B_OPEN_CASHIER_NET_SHARK = 1;
    /**
     * Bit flags for the network used to fetch the cashier URL. The type starts at 1 (Shark);
     * OR-ing in 16 gives 17, which marks that the okhttp fallback has already been used. The type
     * is static, so every instance sees it until resetRequestCashierNetTypeIfNeed puts it back to
     * 1.
     */
    private static final int B_OPEN_CASHIER_NET_HTTP = 16;
    private static int B_OPEN_CASHIER_NET_TYPE = B_OPEN_CASHIER_NET_SHARK; //请求收银台url，首次使用shark，失败后切换到okhttp重新请求

    //资源加载都基于在线包或是离线包
    private static final int B_CASHIER_USE_OFFLINE_PACKAGE = 16;
    /**
     * Bit flags for where page resources come from; the offline bit is tested with & 16. onCreate
     * sets the starting value, and setOfflineFlagForReloadWebView only ever adds the offline bit,
     * so a value of 1|16 = 17 still counts as offline.
     */
    private static final int B_CASHIER_USE_ONLINE_PACKAGE = 1;
    private static int currentCashierResourceLoadType = B_CASHIER_USE_OFFLINE_PACKAGE;

    /**
     * Names of the query parameters that requestPay and onRequestFinish append to the cashier URL,
     * with "1" or "0" as the value.
     */
    private static final String TITANS_SHARE_FLAG = "shark";
    private static final String TITANS_OFFLINE_PACKAGE_FLAG = "offline";

    /**
     * True from onPageStarted of the main frame until its onPageFinished or a load error. Cancel
     * metrics pass its negation, so they report whether the page had finished loading; the start
     * time comes from elapsedRealtime so that clock changes do not skew durations.
     */
    private boolean isCashierMainFrameLoading = false;
    private long cashierMainFrameLoadStartTime;

    /**
     * Set by every requestCashierInfo call, so after an okhttp retry the elapsed time covers only
     * the retried request.
     */
    private long timeStartRequestCashier;//开始请求收银台接口的时间

    private static final String B_PLATFORM = "sdk_platform";
    private static final String B_PLATFORM_NAME = "android";

    /**
     * Query parameter that carries the session id on the cashier URL; B_CASHIER_TOKEN is the
     * cookie name, compared in lower case.
     */
    private static final String B_CASHIER_SESSION_ID = "b_cashier_session_id";
    private static final String B_CASHIER_TOKEN = "bcashier_token";

    /**
     * A main-frame load that has not finished 5000 ms after requestPay is logged as too slow; the
     * message code is 1 << 12 = 4096.
     */
    private static final long TIME_OUT_MAIN_FRAME_LOAD_DURATION = 5000L;

    private Handler mainHandler = null;
    private static final int MESSAGE_CHECK_MAIN_FRAME_LOAD_TIME_OUT = 1 << 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports the cashier opening with query values read straight from the intent URI, before
        // any validation, so they are empty when the intent has no data.
        CashierMetricsReporter.reportOpenCashier(parseIntentValue("trade_number"), parseIntentValue("pay_session_id"));
        super.enableShark(MTBizPayGlobalConfig.useSharkNetwork);
        Intent intent = getIntent();
        BizPayLogger.info("{0}, onCreate", TAG);
        try {
            BAY_ACTIVITY_KEY = String.format("", MTBizPayCommonActivity.class.getSimpleName(), ServerTimeClock.currentTimeMillis());
            // Loads the resource-load config and derives the starting load type from it: config 16
            // gives offline, any other value gives online.
            B_CASHIER_RESOURCE_LOAD_CONFIG = PayWebUtils.getResourceLoadConfig();
            currentCashierResourceLoadType = getDefaultPayResourceLoadType(B_CASHIER_RESOURCE_LOAD_CONFIG);
            // A main-looper handler whose only message is the load timeout; it logs the URL that
            // was still loading when the 5 s delay ran out.
            mainHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MESSAGE_CHECK_MAIN_FRAME_LOAD_TIME_OUT) {
                        String lastLoadUrl = (String) msg.obj;
                        logToCat("CashierPageLoadTooSlow:{0}", TextUtils.isEmpty(lastLoadUrl) ? "null" : lastLoadUrl);
                    }
                }
            };
            MTBizPayHandleUtils.getInstance().setDelegates(this, this);
            initKNBParams();
            // Registration comes before the cashier request so that the interceptor callback
            // carrying this key reaches interceptProceed when the response cookies come back.
            registerListener(BAY_ACTIVITY_KEY);
            // On an invalid launch, initAndOpenCashier has already called payResult, which
            // finishes the activity, so the return skips the dialog and enterPayActivity.
            if (!initAndOpenCashier(intent, savedInstanceState)) {
                return;
            }
            PayLxReport.reportPayEnter(this, mtBizPayInfo);
            // The dialog is shown after the request has been sent; onPageStarted or
            // onRequestFailed hides it.
            progressDialog = createProgressDialog();
            showProgressDialog(true);
            MTBizPayManagerInnerProxy.INSTANCE.enterPayActivity(mtBizPayInfo);
        } catch (Exception e) {
            logToCat("{0}, invalid data: {1}", TAG, e);
        }
    }

    /**
     * Returns the named query parameter of the intent's data URI. It returns an empty string when
     * there is no intent or data, or when reading fails, and null when the URI lacks the
     * parameter.
     */
    private String parseIntentValue(String key) {
        try {
            Intent intent = getIntent();
            if (intent != null && intent.getData() != null) {
                return intent.getData().getQueryParameter(key);
            }
        } catch (Throwable throwable) {
            BizPayLogger.error("parseIntentValue() error, {0}", throwable);
        }
        return "";
    }

    /**
     * Restarts the load timeout: any pending check is removed, then a new one carrying the URL is
     * posted 5000 ms later. So at most one check is pending; clearRecordMainFrameLoad cancels it
     * when the main frame finishes, otherwise the handler logs CashierPageLoadTooSlow.
     */
    private void startRecordMainFrameLoad(String lastLoadUrl) {
        if (TextUtils.isEmpty(lastLoadUrl)) {
            return;
        }
        if (mainHandler == null) {
            return;
        }
        if (mainHandler.hasMessages(MESSAGE_CHECK_MAIN_FRAME_LOAD_TIME_OUT)) {
            mainHandler.removeMessages(MESSAGE_CHECK_MAIN_FRAME_LOAD_TIME_OUT);
        }
        Message msg = Message.obtain();
        msg.what = MESSAGE_CHECK_MAIN_FRAME_LOAD_TIME_OUT;
        msg.obj = lastLoadUrl;
        mainHandler.sendMessageDelayed(msg, TIME_OUT_MAIN_FRAME_LOAD_DURATION);
    }

    /**
     * Cancels the pending timeout check; onPageFinished calls it for the main frame.
     */
    private void clearRecordMainFrameLoad() {
        if (mainHandler == null) {
            return;
        }
        if (mainHandler.hasMessages(MESSAGE_CHECK_MAIN_FRAME_LOAD_TIME_OUT)) {
            mainHandler.removeMessages(MESSAGE_CHECK_MAIN_FRAME_LOAD_TIME_OUT);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        BizPayLogger.error("{0}, onSaveInstanceState:{1}", mtBizPayInfo);
        // Saves the pay info only when it exists, so a restore without the key falls back to the
        // intent fields.
        if (outState != null && mtBizPayInfo != null) {
            outState.putString(BUNDLE_KEY_PAY_INFO, mtBizPayInfo.toString());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        BizPayLogger.info("{0}, onRestoreInstanceState", TAG);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The stored intent is replaced so that getIntent and parseIntentValue see the new data;
        // the whole parse-and-request sequence then runs again with no saved state.
        this.setIntent(intent);
        logToCat("{0}, onNewIntent", TAG);
        if (!initAndOpenCashier(intent, null)) {
            return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BizPayLogger.info("{0}, onResume", TAG);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        BizPayLogger.info("{0}, onRestart", TAG);
    }

    /**
     * Reverses registerListener by passing null delegates for this key and unregistering the
     * shared KNB receiver.
     */
    private void unRegisterListener(String currentKey) {
        if (TextUtils.isEmpty(currentKey)) {
            return;
        }
        BizPayLogger.info("{0},unRegisterListener with:{1}", TAG, BAY_ACTIVITY_KEY);
        MTBizPayDataUtils.INSTANCE.registerInterceptorListener(currentKey, null);
        MTBizPayKNBReceiver.getInstance().registerKNBReceiverDelegate(currentKey, null);
        MTBizPayKNBReceiver.getInstance().unRegisterReceiver();
    }

    @Override
    protected void onDestroy() {
        // All cleanup steps share one try block, so an exception in one skips the steps after it;
        // super.onDestroy still runs because it is in the finally block.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            logToCat("{0}, onDestroy:", TAG);
            MTBizPayManagerInnerProxy.INSTANCE.leavePayActivity(mtBizPayInfo);
            unRegisterListener(BAY_ACTIVITY_KEY);
            // Reports pages that started but never finished before the activity went away.
            reportLastUrls();
            // The net type is static, so it is reset here; otherwise an okhttp fallback left over
            // from this instance would carry into the next cashier activity.
            resetRequestCashierNetTypeIfNeed();
        } catch (Exception e) {
            BizPayLogger.info("{0}, onDestroy ex:{1}", TAG, e);
        } finally {
            super.onDestroy();
        }
    }

    /**
     * With up to 10 pending URLs it logs the whole set on one line. With more, it logs one line
     * per URL and stops after 100, so 150 pending URLs give 100 log lines.
     */
    private void reportLastUrls() {
        if (stringHashSetForUrl == null || stringHashSetForUrl.size() == 0) {
            return;
        }
        if (stringHashSetForUrl.size() <= 10) {
            logToCat("{0},lastUrls:{1}", TAG, stringHashSetForUrl.toString());
            return;
        }
        if (stringHashSetForUrl.size() > 10) {
            int index = 0;
            for (String lastUrl : stringHashSetForUrl) {
                index++;
                logToCat("{0},too much lastUrl:{1}-{2}", TAG, index, lastUrl);
                if (index >= 100) {
                    break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {
            logToCat("{0} onBackPressed()", TAG);
            // Web history is walked back first; only when there is none is the flow cancelled,
            // with the close-cashier message as a toast and a duration of 800.
            if (canGoBack()) {
                super.onBackPressed();
            } else {
                MTBizPayManagerInnerProxy.INSTANCE.leavePayActivity(mtBizPayInfo);
                payResult(CashierResultValue.CASHIER_RESULT_VALUE_CANCELED, getString(R.string.bizpay_error_close_cashier), 800);
            }
        } catch (Exception e) {
            logToCat("{0} onBackPressed(), ex:{1}", TAG, e);
        }
    }

    /**
     * Reads trade_number, pay_token and pay_session_id from the intent URI. The remaining request
     * parameters are cached only when nothing is cached yet for that session id, so a later intent
     * with the same id keeps the earlier values. It returns true only when the trade number and
     * pay token are both non-empty; the session id may still be null, and any exception yields
     * false.
     */
    private boolean parseIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        try {
            if (intent != null && intent.getData() != null) {
                tradeNo = intent.getData().getQueryParameter("trade_number");
                payToken = intent.getData().getQueryParameter("pay_token");
                sessionId = intent.getData().getQueryParameter("pay_session_id");
                if (MTBizPayDataUtils.INSTANCE.getRequestParams(sessionId) == null) {
                    final String biz_token = intent.getData().getQueryParameter("biz_token");
                    final String payCashierSdkSource = intent.getData().getQueryParameter("pay_cashier_sdk_source");
                    final String bizName = intent.getData().getQueryParameter("");
                    final String bizVer = intent.getData().getQueryParameter("biz_version");
                    final String loginType = intent.getData().getQueryParameter("login_type");
                    final String clientId = intent.getData().getQueryParameter("client_id");
                    final String nbShowNav = intent.getData().getQueryParameter("nb_show_nav");
                    MTBizPayDataUtils.INSTANCE.cacheRequestParams(sessionId, new HashMap<String, Object>() {
                        {
                            put("biz_token", biz_token);
                            put("", bizName);
                            put("biz_version", bizVer);
                            put("login_type", loginType);
                            put("client_id", clientId);
                            put("nb_show_nav", nbShowNav);
                            put("pay_cashier_sdk_source", payCashierSdkSource);
                        }
                    });
                }
                // The container type is updated even when the validation below then fails.
                containerType = MTBizPayFromContainerType.str2FromContainerType(intent.getData().getQueryParameter("pay_from_source"));
            }
            if (TextUtils.isEmpty(tradeNo) || TextUtils.isEmpty(payToken)) {
                return false;
            }
            BizPayLogger.error("{0} parseIntent, {1},:{2}", TAG, tradeNo, sessionId);
            return true;
        } catch (Exception e) {
            logToCat("{0},parseIntent ex:{1}", TAG, e);
        }
        return false;
    }

    /**
     * Restores pay info only while none is set, so an existing object always wins. It returns true
     * whenever an object exists after the call; a null bundle, as onNewIntent passes, returns
     * false.
     */
    private boolean parseInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return false;
        }
        try {
            String payInfo = savedInstanceState.getString(BUNDLE_KEY_PAY_INFO);
            if (!TextUtils.isEmpty(payInfo) && mtBizPayInfo == null) {
                mtBizPayInfo = MTBizPayInfo.toObject(payInfo);
                BizPayLogger.error("{0}, restore info ok:{1}", payInfo);
            }
            return mtBizPayInfo != null;
        } catch (Exception e) {
            logToCat("{0},initBizPayInfo ex:{1}", TAG, e);
        }
        return false;
    }

    /**
     * Built non-cancelable so that back presses cannot dismiss the loading dialog while the
     * cashier is being fetched.
     */
    private Dialog createProgressDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(R.layout.bizpay_loading_dialog);
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Does nothing once the activity is finishing or destroyed, so calls made after payResult's
     * finish have no effect; show or dismiss errors are only logged.
     */
    private void showProgressDialog(boolean show) {
        try {
            if (isDestroyed() || isFinishing()) {
                return;
            }
            if (progressDialog != null) {
                if (show) {
                    progressDialog.show();
                } else {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            BizPayLogger.error("{0}, dismiss dialog ex:{1}", TAG, e);
        }
    }

    @Override
    protected void onButtonPerformClick(View view) {
        logToCat("{0}, click back", TAG);
        if (!canGoBack()) {
            payResult(CashierResultValue.CASHIER_RESULT_VALUE_CANCELED, getString(R.string.bizpay_error_close_cashier), 700L);
        }
    }

    /**
     * Host cookies are copied into the web layer and this object is set as the web listener before
     * any URL is loaded.
     */
    private void initKNBParams() {
        initKNBCookie();
        setTitansWebViewListener(this);
    }

    /**
     * Saved state is tried first; if it yields nothing, a new pay info is built from the intent
     * fields when both trade number and token are present. sessionId is then replaced by the pay
     * info's session id, or by an empty string when there is none.
     */
    private boolean initMTBizPayInfoObj(Bundle savedInstanceState) {
        boolean bRet = parseInstanceState(savedInstanceState);
        if (!bRet) {
            if (TextUtils.isEmpty(tradeNo) || TextUtils.isEmpty(payToken)) {
                logToCat("{0}, invalid param: ", TAG);
            } else {
                mtBizPayInfo = MTBizPayDataUtils.INSTANCE.createMTBizPayInfo(tradeNo, payToken, containerType.getContainerName(), sessionId);
            }
        }
        sessionId = mtBizPayInfo == null ? "" : mtBizPayInfo.getSessionId();
        return mtBizPayInfo != null;
    }

    /**
     * Both checks must pass before the cashier is requested; because of the short-circuit, saved
     * state is only read when the intent itself is valid. On failure it records step error -100
     * and reports FAILED with no message, so no toast is shown.
     */
    private boolean initAndOpenCashier(Intent intent, Bundle savedInstanceState) {
        if (parseIntent(intent) && initMTBizPayInfoObj(savedInstanceState)) {
            requestCashierInfo(tradeNo, payToken);
        } else {
            BizPayLogger.error("{0}, intent invalid: {1}, {2},{3}", TAG, tradeNo, sessionId, MTBizPayManagerInnerProxy.maskToken(payToken));
            MTBizPayLinkInfoUtils.getInstance().createStep("step_pay_check_param", sessionId).setErrorCode(-100);
            payResult(CashierResultValue.CASHIER_RESULT_VALUE_FAILED, "", 600L);
            return false;
        }
        return true;
    }

    /**
     * Registers the shared KNB receiver plus the interceptor and receiver delegates under this
     * key.
     */
    private void registerListener(String currentKey) {
        if (TextUtils.isEmpty(currentKey)) {
            return;
        }
        BizPayLogger.info("{0},registerListener with:{1}", TAG, currentKey);
        MTBizPayKNBReceiver.getInstance().registerReceiver();
        MTBizPayDataUtils.INSTANCE.registerInterceptorListener(currentKey, this);
        MTBizPayKNBReceiver.getInstance().registerKNBReceiverDelegate(currentKey, this);
    }

    /**
     * Copies each cookie from the host config delegate into the KNB cookie store. A null list is
     * skipped, and a missing delegate raises an exception that is caught and logged.
     */
    private void initKNBCookie() {
        try {
            List<HttpCookie> cookies = MTBizPayManagerInnerProxy.INSTANCE.getMtBizPayConfigDelegate().getHttpCookies();
            if (cookies != null) {
                for (HttpCookie cookie : cookies) {
                    logToCat("{0}, init Cookie {1}", TAG, cookie.getName());
                    super.setCookieWithKNB(cookie);
                }
            }
        } catch (Exception e) {
            BizPayLogger.error("{0}, initKNBCookie ex: {1}", TAG, e);
        }
    }

    /**
     * Empty arguments are logged and the call returns without reporting a result. A step record is
     * made per call, so the okhttp retry records a second step. The outcome arrives on this object
     * through onRequestFinish or onRequestFailed.
     */
    private void requestCashierInfo(String tradeNo, String payToken) {
        if (TextUtils.isEmpty(tradeNo) || TextUtils.isEmpty(payToken)) {
            BizPayLogger.error("{0} requestCashierInfo :{1}, {2}", TAG, tradeNo, MTBizPayManagerInnerProxy.maskToken(payToken));
            return;
        }
        MTBizPayStepInfo step = MTBizPayLinkInfoUtils.getInstance().createStep("step_pay_request_cashier", sessionId);
        try {
            timeStartRequestCashier = ServerTimeClock.currentTimeMillis();
            PayLxReport.reportPayMv(this, mtBizPayInfo);
            MTBizPayCashierUtils.INSTANCE.openCashier(tradeNo, payToken, sessionId, mtBizPayInfo.getCashierRequestParams(), this);
        } catch (NullPointerException e) {
            step.setErrorCode(-202);
            BizPayLogger.error("{0} requestCashierInfo ex {1},{2},{3},{4}", TAG, tradeNo, MTBizPayManagerInnerProxy.maskToken(payToken), sessionId, e);
        }
    }

    /**
     * Elapsed server-clock milliseconds since the most recent requestCashierInfo call.
     */
    private long calcRequestCashierElapsedTime() {
        long timeEnd = ServerTimeClock.currentTimeMillis();
        return timeEnd - timeStartRequestCashier;
    }

    /**
     * Tries the handlers in order: Alipay SDK, WeChat scheme, Alipay scheme, then result URLs; the
     * first one that returns true stops the chain, and true tells the web container the URL has
     * been handled.
     */
    private boolean interceptUrl(String overrideUrl) {
        BizPayLogger.info("{0} interceptUrl(): {1}", TAG, overrideUrl);
        return interceptAlipaySDK(overrideUrl) || interceptWeiXinPay(overrideUrl) || interceptAlipay(overrideUrl) ||
                interceptPayResult(overrideUrl);
    }

    /**
     * Prefix-matches the URL against the request's pay-success URL and then its redirect URL;
     * success is checked first. A match records step_pay_result as "1" or "0" and ends the flow
     * with duration 0 or 400.
     */
    private boolean interceptPayResult(String url) {
        if (TextUtils.isEmpty(url) || mtBizPayInfo == null) {
            return false;
        }
        if (url.startsWith(mtBizPayInfo.getCashierRequestParams().getPaySuccessUrl())) {
            //pay ok
            MTBizPayStepInfo step = MTBizPayLinkInfoUtils.getInstance().createStep("step_pay_result", sessionId);
            step.setPayResult("1");
            logToCat("{0} onCashierPaySuccess url:{1}", TAG, url);
            payResult(CashierResultValue.CASHIER_RESULT_VALUE_SUCCESS, "", 0L);
            return true;
        } else if (url.startsWith(mtBizPayInfo.getCashierRequestParams().getRedrUrl())) {
            //pay failed.
            MTBizPayStepInfo step = MTBizPayLinkInfoUtils.getInstance().createStep("step_pay_result", sessionId);
            step.setPayResult("0");
            logToCat("{0} onCashierPayFailed url:{1}", TAG, url);
            payResult(CashierResultValue.CASHIER_RESULT_VALUE_FAILED, "", 400L);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Single exit point for the flow. It reports metrics, shows a toast when info is non-empty
     * (error style only for FAILED), stores a CashierResult and puts its string form into the
     * result intent, sets the enum's result code, notifies the proxy and finishes. With null pay
     * info it still sets the code on an empty intent; an exception skips finish.
     */
    private void payResult(final CashierResultValue cashierResultValue, String info, long duration) {
        reportPayResultToMonitorV2(cashierResultValue, info, duration);
        logToCat("{0}, payResult :{1},{2},{3}", TAG, info, cashierResultValue, duration);
        if (!TextUtils.isEmpty(info)) {
            if (cashierResultValue == CashierResultValue.CASHIER_RESULT_VALUE_FAILED) {
                onErrorToast(info);
            } else {
                onInfoToast(info);
            }
        }
        try {
            Intent intent = new Intent();
            if (mtBizPayInfo == null) {
                logToCat("{0}, payResult param null", TAG);
            } else {
                mtBizPayInfo.setCashierResult(new CashierResult(tradeNo, sessionId, payToken, info, cashierResultValue, duration));
                intent.putExtra("mt_biz_pay_activity_result", mtBizPayInfo.getCashierResult().toString());
            }
            setResult(cashierResultValue.getResultCode(), intent);
            MTBizPayManagerInnerProxy.INSTANCE.payResult(mtBizPayInfo);
            boolean isOfflineResource = (currentCashierResourceLoadType & B_CASHIER_USE_OFFLINE_PACKAGE) == B_CASHIER_USE_OFFLINE_PACKAGE;
            if (cashierResultValue == CashierResultValue.CASHIER_RESULT_VALUE_SUCCESS && isOfflineResource) {
                logToCat("CashierPaySuccessInOffline");
            }
            finish();
        } catch (Exception e) {
            logToCat("{0}, payResult ex,{1}", TAG, e);
        }
    }

    /**
     * For a cancel it passes !isCashierMainFrameLoading, i.e. whether the main frame had finished.
     * Any Throwable is swallowed so that reporting cannot stop payResult from finishing.
     */
    private void reportPayResultToMonitorV2(CashierResultValue value, String info, long duration) {
        try {
            boolean isOfflineMode = isOfflineMode();
            if (value == CashierResultValue.CASHIER_RESULT_VALUE_SUCCESS) {
                CashierMetricsReporter.reportCashierPaySuccess(isOfflineMode);
                PayResultMetricsReporter.reportPaySuccess(isOfflineMode);
            } else if (value == CashierResultValue.CASHIER_RESULT_VALUE_FAILED) {
                CashierMetricsReporter.reportCashierPayFailed(isOfflineMode);
                PayResultMetricsReporter.reportPayFailed(isOfflineMode);
            } else if (value == CashierResultValue.CASHIER_RESULT_VALUE_CANCELED) {
                CashierMetricsReporter.reportPayCancel2(isOfflineMode, !isCashierMainFrameLoading);
                PayResultMetricsReporter.reportPayCanceled(isOfflineMode, !isCashierMainFrameLoading);
            } else {
                logToCat("{0}, payResult unknown :{1},{2},{3}", TAG, info, value, duration);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * PayTask.payInterceptorWithUrl returns whether the Alipay SDK took over the URL, and its
     * callback delivers the outcome later. Result code "9000" only changes the log line. A
     * non-empty return URL is loaded through runOnUiThread, so loadUrl runs on the main thread
     * whichever thread the callback uses.
     */
    private boolean interceptAlipaySDK(String url) {
        return new PayTask(this).payInterceptorWithUrl(url, true, result -> {
            if (result == null) {
                logToCat("{0} interceptAlipaySDK(), null result", TAG);
                return;
            }
            if (TextUtils.equals(result.getResultCode(), "9000")) {
                logToCat("{0} interceptAlipaySDK(), success", TAG);
            } else {
                logToCat("{0} interceptAlipaySDK(), failed, code: {1}", TAG, result.getResultCode());
            }
            String returnUrl = result.getReturnUrl();
            if (!TextUtils.isEmpty(returnUrl)) {
                logToCat("{0} interceptAlipaySDK(), loadUrl: {1}", TAG, returnUrl);
                runOnUiThread(() -> loadUrl(returnUrl));
            }
        });
    }

    private boolean interceptAlipay(String overrideUrl) {
        return interceptScheme(overrideUrl, ALI_PAY_APP_NAME, Installer.decodeString(""), ALI_PAY_SCHEME_1, ALI_PAY_SCHEME_2);
    }

    private boolean interceptWeiXinPay(String overrideUrl) {
        return interceptScheme(overrideUrl, WEI_XIN_APP_NAME, WEI_XIN_APP_DOWN_URL, WEI_XIN_SCHEME_1);
    }

    /**
     * If the URL starts with any of the given schemes, it is opened with ACTION_VIEW. If
     * startActivity throws, for example when no installed app handles the scheme, the install
     * prompt is shown and true is still returned so the web view does not try to load the scheme.
     * An exception while matching returns false.
     */
    private boolean interceptScheme(String overrideUrl, String tipName, String downUrl, String... schemes) {
        boolean matched = false;
        try {
            for (String scheme : schemes) {
                if (overrideUrl.startsWith(scheme)) {
                    matched = true;
                    break;
                }
            }
        } catch (Throwable ignored) {
            logToCat("{0}, interceptScheme,ex, {1}, {2}, {3}", TAG, overrideUrl, tipName, downUrl);
            alertInstallApp(tipName, downUrl);
            return false;
        }
        if (!matched) {
            return false;
        }
        try {
            logToCat("{0}, interceptScheme, {1}, {2}, {3}", TAG, overrideUrl, tipName, downUrl);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(overrideUrl)));
            return true;
        } catch (Throwable ignored) {
        }
        logToCat("{0}, interceptScheme,ex, {1}, {2}, {3}", TAG, overrideUrl, tipName, downUrl);
        alertInstallApp(tipName, downUrl);
        return true;
    }

    /**
     * Shows a dialog with cancel and install buttons; install opens the download URL with
     * ACTION_VIEW.
     */
    private void alertInstallApp(String tipName, final String downUrl) {
        final String msg = String.format(getString(R.string.bizpay_tip_msg_title_install_app), tipName);
        logToCat("{0}, alertInstallApp,{1},{2},{3}", tipName, msg, tipName, downUrl);
        if (getApplication() != null) {
            PckDialog.DialogBuilder builder = new PckDialog.DialogBuilder(this);
            builder.setMessage(msg).setNegativeButton(getString(R.string.bizpay_install_app_button_cancel_text),
                    (dialog, which) -> dialog.dismiss()).setPositiveButton(getString(R.string.bizpay_install_app_button_install_text), (dialog, which) -> {
                dialog.dismiss();
                Uri uri = Uri.parse(downUrl);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            });
            builder.create().show2();
        } else {
            PckToast.makeText(getApplication(), msg, PckToast.Duration.LONG).show();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(String overrideUrl) {
        logToCat("{0},shouldOverrideUrlLoading,{1}", TAG, overrideUrl);
        return interceptUrl(overrideUrl);
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        logToCat("{0},onPageStarted,{1}", TAG, url);
        if (!TextUtils.isEmpty(url)) {
            stringHashSetForUrl.add(url);
        }
        if (isCashierMainFrameUrl(url)) {
            isCashierMainFrameLoading = true;
            cashierMainFrameLoadStartTime = SystemClock.elapsedRealtime();
            CashierMetricsReporter.reportCashierPageLoad(isOfflineMode());
        }
        showProgressDialog(false);
        MTBizPayConfigDelegate configDelegate = MTBizPayManagerInnerProxy.INSTANCE.getMtBizPayConfigDelegate();
        if (configDelegate != null) {
            PayWebUtils.evalJavaScript(getKNBDelegate(), PayWebUtils.getLoadErrorScript());
            PayWebUtils.evalJavaScriptByParam(getKNBDelegate(), configDelegate.getJavaScriptString(url));
        }
    }

    @Override
    public void onPageFinished(String s) {
        logToCat("{0},onPageFinished,{1}", TAG, s);
        if (isCashierMainFrameUrl(s)) {
            isCashierMainFrameLoading = false;
            PayLxReport.reportPayStatus(this, mtBizPayInfo);
            logToCat("{0},onPageFinished, time:{1}", TAG, ServerTimeClock.currentTimeMillis());
            CashierMetricsReporter.reportCashierPageLoadTime2(isOfflineMode(), cashierMainFrameLoadStartTime, SystemClock.elapsedRealtime());
            clearRecordMainFrameLoad();
        }
        if (!TextUtils.isEmpty(s)) {
            stringHashSetForUrl.remove(s);
        }
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        logToCat("{0} onReceivedError(),{1},{2},{3}", TAG, errorCode, failingUrl, description);
        this.interceptUrl(failingUrl);
        if (isCashierMainFrameUrl(failingUrl)) {
            isCashierMainFrameLoading = false;
            CashierMetricsReporter.reportCashierPageLoadTime2(isOfflineMode(), cashierMainFrameLoadStartTime, SystemClock.elapsedRealtime());
            CashierMetricsReporter.reportCashierPageLoadFailed(isOfflineMode());
        }
        // The failure is reported along with whether offline resources were in use;
        // tryReloadMainFrame only reloads when the config is 1.
        boolean isUseOfflineResource = (currentCashierResourceLoadType & B_CASHIER_USE_OFFLINE_PACKAGE) == B_CASHIER_USE_OFFLINE_PACKAGE;
        tryReloadMainFrame(failingUrl, errorCode, description, isUseOfflineResource);
        //收银台加载失败,详细定位是什么地方失败
        MTBizPayLinkInfoUtils.getInstance().markMainFrameLoadFailed(errorCode, sessionId, description);
    }

    @Override
    public void onReceivedSslError(SslErrorHandler handler, SslError error) {
        String failingUrl = error == null ? null : error.getUrl();
        int code = -999;
        String errMessage = "onReceivedSslError";
        if (error == null) {
            logToCat("{0} onReceivedSslError(), null", TAG);
            onErrorToast(getString(R.string.bizpay_tip_error_cer));
        } else {
            code = error.getPrimaryError();
            errMessage = BizPayFormatUtils.formatSslError(error);
            logToCat("{0} onReceivedSslError(),{1},{2},{3}", TAG, error.getPrimaryError(), error.getUrl(), errMessage);
            onErrorToast(BizPayFormatUtils.formatSslError(error));
        }
        if (isCashierMainFrameUrl(failingUrl)) {
            isCashierMainFrameLoading = false;
            CashierMetricsReporter.reportCashierPageLoadTime2(isOfflineMode(), cashierMainFrameLoadStartTime, SystemClock.elapsedRealtime());
            CashierMetricsReporter.reportCashierPageLoadFailed(isOfflineMode());
        }
        boolean isUseOfflineResource = (currentCashierResourceLoadType & B_CASHIER_USE_OFFLINE_PACKAGE) == B_CASHIER_USE_OFFLINE_PACKAGE;
        // Reloads against mainFrameWebUrl rather than the failing URL, since the failing resource
        // may be a sub-resource.
        tryReloadMainFrame(mainFrameWebUrl, code, errMessage, isUseOfflineResource);
        if (error != null) {
            // The failing URL is also handed to the certificate checker when an error object is
            // present.
            MTBizPayCertChecker.INSTANCE.postUrlForCheck(error.getUrl());
        }
        MTBizPayLinkInfoUtils.getInstance().markMainFrameLoadFailed(code, sessionId, errMessage);
    }

    /**
     * Always reports the failure; an offline reload of the main frame is attempted only when the
     * resource-load config is exactly 1.
     */
    private void tryReloadMainFrame(String url, int errorCode, String errorMsg, boolean fromOffLine) {
        PayWebUtils.reportCashierLoadFailed(url, mtBizPayInfo, errorCode, errorMsg, (currentCashierResourceLoadType & B_CASHIER_USE_OFFLINE_PACKAGE) == B_CASHIER_USE_OFFLINE_PACKAGE);
        if (B_CASHIER_RESOURCE_LOAD_CONFIG == 1) {
            PayWebUtils.useOfflineReloadUrl(mainFrameWebUrl, url, mtBizPayInfo);
        }
    }

    /**
     * Walks the response headers and compares each name to set-cookie in lower case. Each such
     * value is parsed with HttpCookie.parse, and each cookie with a non-empty value is written to
     * the Android cookie store; the token check runs until the first bcashier_token is found.
     * HttpCookie.parse throws on a malformed value, and that exception aborts the remaining
     * headers in interceptProceed's catch.
     */
    private void setCookies(List<Header> headers) {
        if (headers == null) {
            logToCat("{0}, setCookies: null", TAG);
            return;
        }
        String SET_COOKIE = "Set-Cookie".toLowerCase();
        StringBuilder stringBuilder = new StringBuilder();
        for (Header header : headers) {
            String headerName = TextUtils.isEmpty(header.getName()) ? "" : header.getName();
            String headerValue = TextUtils.isEmpty(header.getValue()) ? "" : header.getValue();
            stringBuilder.append(String.format("", headerName));
            if (SET_COOKIE.equals(headerName.toLowerCase())) {
                List<HttpCookie> httpCookies = HttpCookie.parse(header.getValue());
                stringBuilder.append(String.format("", headerName, headerValue));
                if (httpCookies == null || httpCookies.size() <= 0) {
                    continue;
                }
                for (HttpCookie cookie : httpCookies) {
                    if (TextUtils.isEmpty(cookie.getValue())) {
                        BizPayLogger.error("{0}, cookie is null {1},{2},{3}", TAG, headerValue, tradeNo, sessionId);
                    }
                    if (cookie == null || TextUtils.isEmpty(cookie.getValue())) {
                        continue;
                    }
                    if (!bHasWrittenBCashierToken) {
                        bHasWrittenBCashierToken = isBCashierToken(cookie);
                        logToCat("{0},set-cookie:{1},{2}", TAG, bHasWrittenBCashierToken, cookie.getName());
                    }
                    super.setCookieWithAndroid(cookie);
                }
            }
        }
        // Logs the collected header summary only when no token cookie has been seen, to help trace
        // a failed login hand-off.
        if (stringBuilder != null && !bHasWrittenBCashierToken) {
            BizPayLogger.error("{0}, getCookies:{1},{2},{3}", TAG, stringBuilder.toString(), tradeNo, sessionId);
        }
    }

    /**
     * Compares the cookie name in lower case with bcashier_token, so "BCashier_Token" matches; a
     * null name or an exception gives false.
     */
    private boolean isBCashierToken(HttpCookie httpCookie) {
        if (httpCookie != null) {
            try {
                String lowerCookieName = httpCookie.getName();
                if (!TextUtils.isEmpty(lowerCookieName) && B_CASHIER_TOKEN.contentEquals(lowerCookieName.toLowerCase())) {
                    return true;
                }
            } catch (Exception e) {
                BizPayLogger.info("isBCashierToken failed: {0}", e);
            }
        }
        return false;
    }

    @Override
    public void onRequestFinish(final CashierInfo cashierInfo) {
        try {
            if (!bHasWrittenBCashierToken) {
                logToCat("{0},onRequestFinish, token: not found,[" + String.valueOf(B_OPEN_CASHIER_NET_TYPE) + "],{1}", TAG, BAY_ACTIVITY_KEY);
                if ((B_OPEN_CASHIER_NET_TYPE & B_OPEN_CASHIER_NET_HTTP) != B_OPEN_CASHIER_NET_HTTP) {
                    B_OPEN_CASHIER_NET_TYPE |= B_OPEN_CASHIER_NET_HTTP;
                    CashierMetricsReporter.reportFetchCashierUrlBizFailed(true);
                    MTBizPaySharkManager.INSTANCE.setUseSharkNetwork(false);
                    requestCashierInfo(tradeNo, payToken);
                    return;
                } else {
                    CashierMetricsReporter.reportFetchCashierUrlBizFailed(false);
                }
            }
            // From here on the fallback is finished, so the static net type goes back to Shark
            // before the response is handled.
            resetRequestCashierNetTypeIfNeed();
            logToCat("{0},onRequestFinish, Info:{1}, time:{2}", TAG, (cashierInfo == null ? "null" : cashierInfo.toString()), calcRequestCashierElapsedTime());
            PayLxReport.reportPayMessage(this, mtBizPayInfo, cashierInfo != null ? cashierInfo.toString() : "");
            PayLxReport.reportPayDuration(this, mtBizPayInfo, calcRequestCashierElapsedTime());
            //cashier info is ok
            if (cashierInfo != null && "success".equals(cashierInfo.status) && cashierInfo.data != null && !TextUtils.isEmpty(cashierInfo.data.url)) {
                //拼接pay_cashier_sdk_source等参数
                String appendQueryParamUrl = appendCashierQueryParams(cashierInfo.data.url, sessionId);
                // Config 1 or 17 marks the first load as online with offline=0, so a later offline
                // reload can flip it to 1.
                if (B_CASHIER_RESOURCE_LOAD_CONFIG == 1 || B_CASHIER_RESOURCE_LOAD_CONFIG == 17) {
                    appendQueryParamUrl = PayWebUtils.appendQueryParam(appendQueryParamUrl, TITANS_OFFLINE_PACKAGE_FLAG, "0");
                }
                // The query-stripped form is stored before loading so that onPageStarted of this
                // URL is already seen as the main frame.
                strCashierUrl = BizPayFormatUtils.stripQuery(appendQueryParamUrl);
                PayLxReport.reportPayResult(this, mtBizPayInfo);
                logToCat("{0}, cashier Url = {1}", TAG, appendQueryParamUrl);
                requestPay(appendQueryParamUrl);
            } else {
                if (cashierInfo != null && cashierInfo.error != null) {
                    logToCat("{0}, onRequestFinish  error:{1}", TAG, cashierInfo.error.message);
                }
                // Passing null makes onRequestFailed skip its okhttp retry and report a failed
                // payment straight away.
                onRequestFailed(null);
            }
        } catch (Exception e) {
            BizPayLogger.error("{0}, onRequestFinish ex {1}", TAG, e);
            onRequestFailed(null);
        }
    }

    /**
     * Acts only when the HTTP bit is set; it restores type 1 and the global Shark setting that was
     * switched off for the retry.
     */
    private void resetRequestCashierNetTypeIfNeed() {
        if ((B_OPEN_CASHIER_NET_TYPE & B_OPEN_CASHIER_NET_HTTP) == B_OPEN_CASHIER_NET_HTTP) {
            logToCat("{0},resetNetType, token:{1},{2}", TAG, bHasWrittenBCashierToken, B_OPEN_CASHIER_NET_TYPE);
            B_OPEN_CASHIER_NET_TYPE = B_OPEN_CASHIER_NET_SHARK;
            MTBizPaySharkManager.INSTANCE.setUseSharkNetwork(MTBizPayGlobalConfig.useSharkNetwork);
        }
    }

    @Override
    public void onRequestFailed(Throwable throwable) {
        if (throwable != null && (B_OPEN_CASHIER_NET_TYPE & B_OPEN_CASHIER_NET_HTTP) != B_OPEN_CASHIER_NET_HTTP) {
            BizPayLogger.error("{0}, onRequestFailed: {1},{2},{3},{4}", TAG, throwable,
                    tradeNo, sessionId, "shark failed to okhttp");
            B_OPEN_CASHIER_NET_TYPE |= B_OPEN_CASHIER_NET_HTTP;
            MTBizPaySharkManager.INSTANCE.setUseSharkNetwork(false);
            requestCashierInfo(tradeNo, payToken);
            return;
        }
        resetRequestCashierNetTypeIfNeed();
        BizPayLogger.error("{0}, onRequestFailed: {1},{2},{3},{4}", TAG, throwable,
                tradeNo, sessionId, B_OPEN_CASHIER_NET_TYPE);
        payResult(CashierResultValue.CASHIER_RESULT_VALUE_FAILED, getString(R.string.bizpay_error_request_cashier), 500);
        // Runs after payResult has called finish, so showProgressDialog returns early through its
        // isFinishing check.
        showProgressDialog(false);
    }

    /**
     * Toasts use the application context so they outlive this activity after finish.
     */
    void onErrorToast(String info) {
        if (mApplication != null) {
            PckToast.makeText(mApplication, info, PckToast.Type.TYPE_ERROR, PckToast.Duration.SHORT).show();
        }
    }

    void onInfoToast(String info) {
        if (mApplication != null) {
            PckToast.makeText(mApplication, info, PckToast.Duration.SHORT).show();
        }
    }

    @Override
    public void interceptProceed(String currentListenerKey, Interceptor.Chain chain) {
        try {
            if (TextUtils.isEmpty(currentListenerKey) || !BAY_ACTIVITY_KEY.equals(currentListenerKey)) {
                return;
            }
            RawResponse rawResponse = chain.proceed(chain.request());
            if (rawResponse != null) {
                setCookies(rawResponse.headers());
            }
        } catch (Exception e) {
            e.printStackTrace();
            BizPayLogger.error("setCookies, ex:{0}", e);
        }
    }

    @Override
    public void onReceive(String currentKey, String eventType, String jsonDataStr) {
        logToCat("{0}, onReceive from H5,{1},{2},{3}", TAG, currentKey, eventType, jsonDataStr);
        if (!BAY_ACTIVITY_KEY.equals(currentKey)) {
            logToCat("{0}, invalid key, onReceive from H5,{1}, {2}, {3}", TAG, currentKey, eventType, jsonDataStr);
            return;
        }
        if (TextUtils.isEmpty(jsonDataStr)) {
            logToCat("{0}, invalid data, onReceive from H5,{1}, {2}, {3}", TAG, currentKey, eventType, jsonDataStr);
            return;
        }
        try {
            Gson gson = new Gson();
            BizPayEventNotify eventState = gson.fromJson(jsonDataStr, BizPayEventNotify.class);
            if (eventState != null && !TextUtils.isEmpty(eventState.getErrorMsg())) {
                BizPayEventNotify.ErrorType type = gson.fromJson(eventState.getErrorMsg(), BizPayEventNotify.ErrorType.class);
                eventState.setErrorType(type);
            }
            MTBizPayLinkInfoUtils.getInstance().recordNotifyEvent(eventState);
        } catch (Throwable throwable) {
            logToCat("{0}, exception, onReceive from H5,{1}", TAG, throwable);
        }
    }

    /**
     * to load cashier url
     */
    @Override
    protected void requestPay(String s) {
        // Every load, including an offline reload, carries shark=1 or shark=0 according to the
        // base activity's current Shark state.
        s = PayWebUtils.appendQueryParam(s, TITANS_SHARE_FLAG, (isEnableShark() ? "1" : "0"));
        PayWebUtils.injectJavaObject(getKNBDelegate(), s, MTBizPayManagerInnerProxy.INSTANCE.getMtBizPayConfigDelegate(), payResourceLoadEvent);
        // The final URL is remembered as the main frame before loading, and the 5 s timeout check
        // restarts after each load.
        mainFrameWebUrl = s;
        super.requestPay(s);
        startRecordMainFrameLoad(s);
    }

    @Override
    public void coreResourceLoadFailed(ArrayList<String> failedList, String errorMsg) {
        MTBizPayStepInfo step = MTBizPayLinkInfoUtils.getInstance().createStep("step_pay_resource_load", sessionId);
        step.setErrorCode(-400);
        step.setExceptionType("");
        step.setErrMessage(errorMsg);
        CashierMetricsReporter.reportCashierResourceLoadFailed2(true, failedList, checkWebViewHasOfflineFlag());
        if (B_CASHIER_RESOURCE_LOAD_CONFIG == 1) {
            //reload webview
            setOfflineFlagForReloadWebView(true);
        }
        logToCat("CashierPageLoadInOffline,core {0},{1}", "核心资源加载失败", errorMsg);
    }

    @Override
    public void normalResourceLoadFailed(ArrayList<String> failedList, String errorMsg) {
        // Non-core resource failures are only reported; they never trigger a reload.
        CashierMetricsReporter.reportCashierResourceLoadFailed2(false, failedList, checkWebViewHasOfflineFlag());
        logToCat("normalResourceLoadFailed,{0},{1}", "", errorMsg);
    }

    /**
     * Acts only when the web view reports a main-frame URL. If the page already uses offline
     * resources it just sets the offline bit and logs, so no further reload happens. Otherwise it
     * appends offline=1 to the current URL, stops the current load when on the main thread with
     * pages pending, and loads it again through requestPay.
     */
    private void setOfflineFlagForReloadWebView(boolean isCore) {
        try {
            WebDelegate webDelegate = getKNBDelegate();
            if (webDelegate != null) {
                if (!PayWebUtils.checkWebViewMainFrameUrl(webDelegate)) {
                    BizPayLogger.info("not fond mainFrameUrl");
                    return;
                }
                String currentUrl = webDelegate.getUrl();
                boolean isUsingOfflineResource = PayWebUtils.canUseOffline(webDelegate);
                if (isUsingOfflineResource) {
                    currentCashierResourceLoadType |= B_CASHIER_USE_OFFLINE_PACKAGE;
                    logToCat("load offline failed:{0}", "加载离线包内容又出现资源错误");
                } else {
                    currentCashierResourceLoadType |= B_CASHIER_USE_OFFLINE_PACKAGE;
                    String offlineUrl = PayWebUtils.appendQueryParam(currentUrl, TITANS_OFFLINE_PACKAGE_FLAG, "1");
                    if (!TextUtils.isEmpty(offlineUrl)) {
                        if (Looper.getMainLooper() == Looper.myLooper() && webDelegate != null && stringHashSetForUrl != null && !stringHashSetForUrl.isEmpty()) {
                            webDelegate.stopLoading();
                        }
                        logToCat("{0}, offline-cashier Url = {1}", TAG, offlineUrl);
                        requestPay(offlineUrl);
                    }
                }
            }
        } catch (Throwable e) {
            logToCat("reload CoreResource ex:{0}", e);
        }
    }

    @Override
    public void mainFrameLoadFailed(String errorMessage) {
        if (B_CASHIER_RESOURCE_LOAD_CONFIG == 17) {
            return;
        }
        logToCat("CashierPageLoadInOffline,mainframe {0}", "主文档加载失败");
        setOfflineFlagForReloadWebView(false);
    }

    /**
     * Static check of the offline bit: a load type of 17 or 16 gives true, and 1 gives false.
     */
    public static boolean isOfflineMode() {
        return (currentCashierResourceLoadType & B_CASHIER_USE_OFFLINE_PACKAGE) == B_CASHIER_USE_OFFLINE_PACKAGE;
    }

    /**
     * Uses the web view's own URL when it has a main frame, falls back to the static mode
     * otherwise, and returns false when there is no delegate or an exception occurs.
     */
    private boolean checkWebViewHasOfflineFlag() {
        try {
            WebDelegate webDelegate = getKNBDelegate();
            if (webDelegate != null) {
                if (!PayWebUtils.checkWebViewMainFrameUrl(webDelegate)) {
                    return isOfflineMode();
                }
                return PayWebUtils.canUseOffline(webDelegate);
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Returns false until onRequestFinish has set strCashierUrl, so page events before the cashier
     * URL is known never count as main-frame events.
     */
    private boolean isCashierMainFrameUrl(String url) {
        if (TextUtils.isEmpty(strCashierUrl)) {
            logToCat("isCashierMainFrameUrl() error, strCashierUrl not setup");
            return false;
        }
        if (TextUtils.isEmpty(url)) {
            logToCat("isCashierMainFrameUrl() error, url invalid");
            return false;
        }
        return TextUtils.equals(strCashierUrl, BizPayFormatUtils.stripQuery(url));
    }

    @Override
    public void arbiterOnErrorListener(Context context, String tag, Throwable throwable, Bundle bundle) {

        if (bundle == null) {
            return;
        }

        Intent intent = bundle.getParcelable("err_info_intent");
        if (intent == null) {
            return;
        }

        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }

        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return;
        }

        try {
            if (WEI_XIN_SCHEME_1.startsWith(scheme)) {
                alertInstallApp(WEI_XIN_APP_NAME, WEI_XIN_APP_DOWN_URL);
            } else if (ALI_PAY_SCHEME_1.startsWith(scheme) || ALI_PAY_SCHEME_1.startsWith(scheme)) {
                alertInstallApp(ALI_PAY_APP_NAME, Installer.decodeString(""));
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Every log line is tagged with the current sessionId, which is still null or empty before
     * initMTBizPayInfoObj runs.
     */
    private void logToCat(String pattern, Object... arguments) {
        BizPayLogUtils.logWithParams(sessionId, pattern, arguments);
    }

    /**
     * Appends the session id, sdk_platform=android and, when cached for the session,
     * pay_cashier_sdk_source. The session value is taken from the sessionId field, while the cache
     * lookup uses the argument. Because originalUrl is reassigned step by step, an exception
     * returns the URL with whatever parameters were already added.
     */
    private String appendCashierQueryParams(String originalUrl, String sessionId) {
        try {
            //加入pay_cashier_sdk_source参数
            HashMap<String, Object> requestParams = MTBizPayDataUtils.INSTANCE.getRequestParams(sessionId);
            String sdkSource = "";
            if (requestParams != null) {
                sdkSource = MTBizPayCommonUtils.getMapValue(requestParams, "pay_cashier_sdk_source", "");
            }
            originalUrl = PayWebUtils.appendQueryParam(originalUrl, B_CASHIER_SESSION_ID, this.sessionId);
            originalUrl = PayWebUtils.appendQueryParam(originalUrl, B_PLATFORM, B_PLATFORM_NAME);
            if (!TextUtils.isEmpty(sdkSource)) {
                originalUrl = PayWebUtils.appendQueryParam(originalUrl, "pay_cashier_sdk_source", sdkSource);
            }
            return originalUrl;
        } catch (Throwable e) {
            logToCat("appendCashierQueryParams, ex:{0}", e);
        }
        return originalUrl;
    }

    /**
     * Config 16 selects offline resources; any other value, such as 1 or 17, starts online.
     */
    private int getDefaultPayResourceLoadType(int resourceLoadConfig) {
        if (resourceLoadConfig != 16) {
            //默认使用在线资源
            return B_CASHIER_USE_ONLINE_PACKAGE;
        }
        return B_CASHIER_USE_OFFLINE_PACKAGE;
    }
}
