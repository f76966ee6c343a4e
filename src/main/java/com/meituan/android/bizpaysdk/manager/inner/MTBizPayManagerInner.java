/*
 * Launches a cashier screen through a custom-scheme link and routes the finished payment result
 * back to whoever started it. `init` must run first so `managerProxy` can supply the application.
 * `pay` checks four strings and asks BizPayHorn for the pay type. Only the common type builds a
 * URI with query parameters and starts an activity restricted to the host app's package.
 * `payResult` dispatches by the result's source: a native source gets its cached session delegate
 * plus a local broadcast, and JS gets a cancel. An H5 source gets the result published to JS, and
 * every cached native delegate gets a cancel. Any other source cancels both sides, and afterwards
 * the payment's cache entry in the shared `MTBizPayDataUtils` singleton is removed.
 */
package com.meituan.android.bizpaysdk.manager.inner;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.dianping.titans.js.JsHandlerFactory;
import com.google.gson.Gson;
import com.meituan.android.bizpaysdk.delegate.MTBizPayResultDelegate;
import com.meituan.android.bizpaysdk.model.CashierResult;
import com.meituan.android.bizpaysdk.model.CashierResultValue;
import com.meituan.android.bizpaysdk.model.MTBizPayFromContainerType;
import com.meituan.android.bizpaysdk.model.MTBizPayInfo;
import com.meituan.android.bizpaysdk.utils.ChannelStorage;
import com.meituan.android.bizpaysdk.utils.MTBizPayDataUtils;

import java.util.Map;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

import unnamed.BizPayHorn;
import unnamed.BizPayLogger;

public class MTBizPayManagerInner {
    private static final String TAG = "MTBizPayManagerInner";

    /**
     * Set only by `init`; until then `getPayApplication` returns null, and `A2MeowCommonPlugin`
     * logs and returns without launching anything.
     */
    private MTBizPayManagerInnerProxy managerProxy;
    /**
     * Same singleton the proxy fills with delegates and request params keyed by session id; this
     * class reads delegates from it and removes entries.
     */
    private final MTBizPayDataUtils dataCenter = MTBizPayDataUtils.INSTANCE;

    /**
     * The application handed to both initializers comes from the proxy's `getApplication`, which
     * returns null when no config delegate supplies one.
     */
    public final void init() {
        managerProxy = MTBizPayManagerInnerProxy.INSTANCE;
        if (managerProxy != null) {
            ChannelStorage.getInstance().init(managerProxy.getApplication());
            // 初始化Horn
            BizPayHorn.getInstance().initHorn(managerProxy.getApplication());
        }
    }

    private Application getPayApplication() {
        if (managerProxy == null) {
            return null;
        }
        return managerProxy.getApplication();
    }

    /**
     * An empty value for any of the four arguments logs and returns without notifying any
     * delegate. The branch is chosen per call from BizPayHorn's pay type: only the common type
     * launches the cashier, while unknown, H5 and other values just log or do nothing.
     */
    public final void pay(final String tradeNo, final String payToken, final String sessionId, final String mPayFromContainerType) {
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(tradeNo) || TextUtils.isEmpty(payToken) ||
                TextUtils.isEmpty(mPayFromContainerType)) {
            BizPayLogger.error("{0} _pay, invalid,{1},{2},{3}", TAG, tradeNo, MTBizPayManagerInnerProxy.maskToken(payToken), sessionId);
            return;
        }
        BizPayLogger.info("{0} _pay, {1} {2}, {3}", TAG, tradeNo, MTBizPayManagerInnerProxy.maskToken(payToken), sessionId);

        switch (BizPayHorn.getInstance().getPayType()) {
            case MT_BIZ_PAY_TYPE_COMMON:
                A2MeowCommonPlugin(tradeNo, payToken, sessionId, mPayFromContainerType);
                break;
            case MT_BIZ_PAY_TYPE_UNKNOWN:
                BizPayLogger.info("unknown type");
                break;
            case MT_BIZ_PAY_TYPE_H5:
                // H5 类型不在此处处理
                break;
            default:
                BizPayLogger.info("default type", "");
                break;
        }
    }

    private void A2MeowCommonPlugin(final String tradeNo, final String payToken, final String sessionId, final String mPayFromContainerType) {
        // The try keeps exceptions from building the link or from `startActivity` inside this
        // method; they are logged instead of reaching the caller of `pay`.
        try {
            final Application application = getPayApplication();
            if (application == null) {
                BizPayLogger.error("{0}, application=null,{1},{2},{3}", TAG, tradeNo, MTBizPayManagerInnerProxy.maskToken(payToken), sessionId);
                return;
            }
            BizPayLogger.error("{0}, startPayActivity,{1},{2},{3}", TAG, tradeNo, MTBizPayManagerInnerProxy.maskToken(payToken), sessionId);
            if (!TextUtils.isEmpty(tradeNo) && !TextUtils.isEmpty(payToken) && !TextUtils.isEmpty(sessionId) && null != application) {
                startPayActivityUseScheme(tradeNo, payToken, sessionId, mPayFromContainerType, application);
            } else {
                BizPayLogger.error("{0}, startPayActivity,invalid param", TAG);
            }
        } catch (Exception e) {
            BizPayLogger.error("{0}, startCommonPayActivity, exception:{1}", TAG, e);
        }
    }

    private void startPayActivityUseScheme(final String tradeNo, final String payToken, final String sessionId, final String mPayFromContainerType, final Application application) {
        if (application == null) {
            BizPayLogger.error("{0}, application=null,{1},{2},{3}", TAG, tradeNo, MTBizPayManagerInnerProxy.maskToken(payToken), sessionId);
            return;
        }
        BizPayLogger.error("{0}, startPayActivity,{1},{2},{3}", TAG, tradeNo, MTBizPayManagerInnerProxy.maskToken(payToken), sessionId);
        if (!TextUtils.isEmpty(tradeNo) && !TextUtils.isEmpty(payToken) && !TextUtils.isEmpty(sessionId) && null != application) {
            Uri.Builder payActivityUri =
                    Uri.parse("meituanbizpayment://cashier/launch").buildUpon();
            payActivityUri.appendQueryParameter(MTBizPayManagerInnerProxy.ACTIVITY_INTENT_NAME_TRADE_NO, tradeNo);
            payActivityUri.appendQueryParameter(MTBizPayManagerInnerProxy.ACTIVITY_INTENT_NAME_PAY_TOKEN, payToken);
            payActivityUri.appendQueryParameter(MTBizPayManagerInnerProxy.ACTIVITY_INTENT_NAME_PAY_SESSION_ID, sessionId);
            payActivityUri.appendQueryParameter(MTBizPayManagerInnerProxy.ACTIVITY_INTENT_PAY_FROM_SOURCE,
                    mPayFromContainerType);
            String all = payActivityUri.build().toString();
            // The built string holds the token in encoded form, so the mask replaces
            // `Uri.encode(payToken)` rather than the raw token. For a token "a b" the string
            // contains "a%20b", which becomes "***".
            BizPayLogger.info("{0}, pay scheme:{1}", TAG, all.replace(Uri.encode(payToken), MTBizPayManagerInnerProxy.maskToken(payToken)));
            if (!TextUtils.isEmpty(all)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(all));
                // NEW_TASK is required because the activity is started from the Application
                // context, not an Activity. `setPackage` limits resolution to this app's own
                // activities, so another app registering the same scheme cannot receive the token.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(application.getPackageName());
                application.startActivity(intent);
            }
        } else {
            BizPayLogger.error("{0}, startPayActivityUseScheme,invalid param", TAG);
        }
    }

    /**
     * A null info returns before anything is dispatched or removed. `dispatchPayResult` catches
     * its own exceptions, so the cache removal still runs when delivery fails. The delegate lookup
     * by session id happens during dispatch, before `removeCache` runs.
     */
    public final void payResult(MTBizPayInfo mtBizPayInfo) {
        if (mtBizPayInfo == null) {
            BizPayLogger.error("{0}, payResult, invalid params", TAG);
            return;
        }
        try {
            BizPayLogger.info("{0}, payResult, {1}, {2}, {3}", TAG, mtBizPayInfo.getTradeNo(),
                    mtBizPayInfo.getPayToken(), mtBizPayInfo.getSessionId());
            dispatchPayResult(mtBizPayInfo);
            // 移除此支付任务缓存数据
            dataCenter.removeCache(mtBizPayInfo);
        } catch (Exception e) {
            BizPayLogger.error("{0}, payResult, ex:{1}", TAG, e);
        }
    }

    private void dispatchPayResult(MTBizPayInfo mtBizPayInfo) {
        try {
            if (mtBizPayInfo == null) {
                BizPayLogger.error("{0}, dispatchPayResult,null", TAG);
                return;
            }
            BizPayLogger.error("{0}, dispatchPayResult,{1}", TAG, mtBizPayInfo.toString());
            // 来源Native
            if (MTBizPayFromContainerType.MT_BIZ_PAY_FROM_SOURCE_NATIVE.getContainerName()
                    .equals(mtBizPayInfo.getSource())) {
                sendPayResultToNative2(mtBizPayInfo);
                // 以H5接入的浮层通知前端收银台已取消
                sendCancelToH5();
            } else if (MTBizPayFromContainerType.MT_BIZ_PAY_FROM_SOURCE_H5.getContainerName().equals(mtBizPayInfo.getSource())) { // 来源H5
                sendPayResultToH52(mtBizPayInfo);
                // 以Native接入的浮层通知端侧收银台已取消
                sendCancelToNative();
            } else { // 都通知端侧和前端取消
                sendCancelToNative();
                sendCancelToH5();
            }
        } catch (Exception e) {
            BizPayLogger.error("{0} dispatchPayResult: ex,{1}", TAG, e);
            // ignore
        }
    }

    private void sendCancelToNative() {
        // One canceled result, with empty strings and the value 700, is sent to every cached
        // delegate, including those for other sessions. This runs on the caller's thread with no
        // main-thread switch. An exception from one delegate jumps to the catch, so the delegates
        // after it in the loop are not called.
        CashierResult cashierResult = new CashierResult("",
                "",
                "",
                "",
                CashierResultValue.CASHIER_RESULT_VALUE_CANCELED,
                700L);
        try {
            Map<String, MTBizPayResultDelegate> allDelegatesMap = dataCenter.getAllResultDelegates();
            if (allDelegatesMap != null && allDelegatesMap.size() > 0) {
                for (String key : allDelegatesMap.keySet()) {
                    MTBizPayResultDelegate payResultDelegate = allDelegatesMap.get(key);
                    if (null != payResultDelegate) {
                        payResultDelegate.mtBizPayResult(cashierResult);
                    }
                }
            }
        } catch (Exception e) {
            BizPayLogger.info("{0}, sendCancelToNative {1}", TAG, e);
        }
    }

    /**
     * Publishes the same canceled payload to the JS side, serialized with Gson and placed under
     * `MT_BIZ_PAY_RESULT_ACTION_TO_JS`, the same key the H5 result path uses.
     */
    private void sendCancelToH5() {
        try {
            CashierResult cashierResult = new CashierResult("",
                    "",
                    "",
                    "",
                    CashierResultValue.CASHIER_RESULT_VALUE_CANCELED,
                    700L);
            JSONObject params = new JSONObject();
            params.put(MTBizPayManagerInnerProxy.MT_BIZ_PAY_RESULT_ACTION_TO_JS,
                    new Gson().toJson(cashierResult));
            JsHandlerFactory.publish(params);
        } catch (Exception e) {
            BizPayLogger.info("{0} sendPayResultToH5() ex: {1}", TAG, e);
            // ignore it
        }
    }

    private boolean isMainThread() {
        // True only when the current thread's looper is the main looper; a worker thread with no
        // looper yields null here, so the result is false.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    private void sendPayResultToNative2(MTBizPayInfo mtBizPayInfo) {
        try {
            if (mtBizPayInfo == null) {
                BizPayLogger.error("{0} sendPayResultToNative() null", TAG);
                return;
            }
            BizPayLogger.error("{0}, sendPayResultToNative,{1},{2}", TAG, mtBizPayInfo.getTradeNo(),
                    mtBizPayInfo.getSessionId());
            // Looked up by the session id the proxy created in `pay`. If no delegate is cached, no
            // callback happens, but the broadcast below is still sent.
            MTBizPayResultDelegate payResultDelegate =
                    dataCenter.getResultDelegate(mtBizPayInfo.getSessionId());
            if (payResultDelegate != null) {
                if (isMainThread()) {
                    payResultDelegate.mtBizPayResult(mtBizPayInfo.getCashierResult());
                } else {
                    // 切到主线程回调
                    rx.Observable.just("").observeOn(AndroidSchedulers.mainThread())
                            .subscribe(s -> payResultDelegate.mtBizPayResult(mtBizPayInfo.getCashierResult()));
                }
            }
            // 同时以广播通知
            sendPayResultBroadcast(mtBizPayInfo);
        } catch (Exception e) {
            BizPayLogger.error("{0} sendPayResultToNative() exception: {1}", TAG, e);
        }
    }

    /**
     * The extra carries `CashierResult.toString()`, not JSON, for receivers registered with
     * LocalBroadcastManager in this process. A null cashier result throws inside the try, and the
     * exception is logged.
     */
    private void sendPayResultBroadcast(MTBizPayInfo mtBizPayInfo) {
        if (mtBizPayInfo == null) {
            return;
        }
        BizPayLogger.error("{0}, sendPayResultBroadCast,{1},{2}", TAG, mtBizPayInfo.getTradeNo(),
                mtBizPayInfo.getSessionId());
        try {
            // 发送Broadcast
            Intent broadCast = new Intent(MTBizPayManagerInnerProxy.MT_BIZ_PAY_LOCAL_BROADCAST_ACTION);
            broadCast.putExtra(MTBizPayManagerInnerProxy.MT_BIZ_PAY_LOCAL_BROADCAST_ACTION_DATA,
                    mtBizPayInfo.getCashierResult().toString());
            LocalBroadcastManager.getInstance(getPayApplication()).sendBroadcast(broadCast);
        } catch (Exception e) {
            BizPayLogger.error("{0}, send pay result exception,broadcast:{1}", TAG, e);
        }
    }

    /**
     * Unlike `sendCancelToH5`, the payload is this payment's own cashier result, converted to JSON
     * by Gson under the same key.
     */
    private void sendPayResultToH52(MTBizPayInfo mtBizPayInfo) {
        try {
            if (mtBizPayInfo == null) {
                BizPayLogger.error("{0} sendResultToH5() mtBizPayInfo: null", TAG);
                return;
            }
            BizPayLogger.error("{0}, sendPayResultToH5,{1},{2}", TAG, mtBizPayInfo.getTradeNo(),
                    mtBizPayInfo.getSessionId());
            JSONObject params = new JSONObject();
            params.put(MTBizPayManagerInnerProxy.MT_BIZ_PAY_RESULT_ACTION_TO_JS,
                    new Gson().toJson(mtBizPayInfo.getCashierResult()));
            JsHandlerFactory.publish(params);
        } catch (Exception e) {
            BizPayLogger.error("{0} sendPayResultToH5() ex: {1}", TAG, e);
            // ignore it
        }
    }

    public final void enterPayActivity(MTBizPayInfo mBizPayResultInfo) {
    }

    public final void leavePayActivity(MTBizPayInfo mBizPayResultInfo) {
    }
}
