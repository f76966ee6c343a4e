/*
 * Keeps per-payment state in process-wide concurrent maps: result delegates and request
 * parameters, plus response interceptors and interceptor listeners keyed by caller-chosen strings.
 * createMTBizPayInfo validates a payment's identifiers. removeCache later clears that payment's
 * delegate, parameters and link-tracking steps together by session ID. The getters for all
 * delegates and listeners return the live maps, so callers see later changes.
 */
package com.meituan.android.bizpaysdk.utils;

import android.text.TextUtils;

import com.meituan.android.bizpaysdk.delegate.MTBizPayResultDelegate;
import com.meituan.android.bizpaysdk.manager.inner.MTBizPayManagerInnerProxy;
import com.meituan.android.bizpaysdk.model.MTBizPayInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.BizPayInterceptListener;
import unnamed.BizPayResponseInterceptor;
import unnamed.BizPayLogger;

public enum MTBizPayDataUtils {
    INSTANCE;

    private static final String TAG = "MTBizPayDataUtils";
    private final ConcurrentHashMap<String, MTBizPayResultDelegate> tradeNo2ResultDelegate = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, BizPayInterceptListener> mapInterceptorListeners = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, BizPayResponseInterceptor> mapInterceptors = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, HashMap<String, Object>> requestParams = new ConcurrentHashMap<>();

    /**
     * tradeNo, payToken and sessionId must all be non-empty or null is returned; extra is not
     * checked, and the token is masked before logging.
     */
    public MTBizPayInfo createMTBizPayInfo(String tradeNo, String payToken, String sessionId, String extra) {
        if (!TextUtils.isEmpty(tradeNo) && !TextUtils.isEmpty(payToken) && !TextUtils.isEmpty(sessionId)) {
            BizPayLogger.error("BizPaySDK,{0} ok,{1},{2},{3}", TAG, tradeNo, MTBizPayManagerInnerProxy.maskToken(payToken), sessionId);
            return new MTBizPayInfo(tradeNo, payToken, sessionId, extra);
        } else {
            BizPayLogger.error("BizPaySDK,{0} {1}", TAG, " createMTBizPayInfo failed,null");
            return null;
        }
    }

    public void removeCache(MTBizPayInfo info) {
        if (info == null) {
            BizPayLogger.error("BizPaySDK,{0} {1}", TAG, "remove invalid param");
        } else {
            BizPayLogger.error("BizPaySDK,{0} removeCache:{1},{2}", TAG, info.getTradeNo(), info.getSessionId());
            this.cacheResultDelegate(info.getSessionId(), null);
            this.cacheRequestParams(info.getSessionId(), null);
            MTBizPayLinkInfoUtils.getInstance().removeSteps(info.getTradeNo(), info.getSessionId());
        }
    }

    /**
     * Put-or-remove: a null delegate removes the key, and an empty key changes nothing. Returns
     * the map size afterwards, so adding to an empty map returns 1.
     */
    public int cacheResultDelegate(String key, MTBizPayResultDelegate delegate) {
        try {
            if (!TextUtils.isEmpty(key)) {
                if (delegate != null) {
                    this.tradeNo2ResultDelegate.put(key, delegate);
                } else {
                    this.tradeNo2ResultDelegate.remove(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this.tradeNo2ResultDelegate.size();
    }

    public MTBizPayResultDelegate getResultDelegate(String key) {
        try {
            if (!TextUtils.isEmpty(key) && this.tradeNo2ResultDelegate.containsKey(key)) {
                return this.tradeNo2ResultDelegate.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * First registration wins: a listener for a key already present is ignored, while a null
     * listener removes the key, so register null first to replace one.
     */
    public void registerInterceptorListener(String key, BizPayInterceptListener listener) {
        if (this.mapInterceptorListeners != null) {
            if (TextUtils.isEmpty(key)) {
                return;
            }

            if (listener == null) {
                this.mapInterceptorListeners.remove(key);
                return;
            }

            if (this.mapInterceptorListeners.containsKey(key)) {
                return;
            }

            this.mapInterceptorListeners.put(key, listener);
        }

    }

    public Map<String, BizPayInterceptListener> getAllInterceptorListeners() {
        return this.mapInterceptorListeners;
    }

    /**
     * Unlike listeners, a later interceptor replaces the earlier one for the same key, and null is
     * ignored, so interceptors cannot be removed here.
     */
    public void registerInterceptor(String key, BizPayResponseInterceptor interceptor) {
        if (this.mapInterceptors != null) {
            if (TextUtils.isEmpty(key) || interceptor == null) {
                return;
            }

            this.mapInterceptors.put(key, interceptor);
        }

    }

    public BizPayResponseInterceptor getInterceptor(String key) {
        return TextUtils.isEmpty(key) ? null : this.mapInterceptors.get(key);
    }

    /**
     * Returns the map itself, so callers iterating it can see concurrent changes and can modify
     * it.
     */
    public Map<String, MTBizPayResultDelegate> getAllResultDelegates() {
        return this.tradeNo2ResultDelegate;
    }

    /**
     * Same put-or-remove rule as cacheResultDelegate: null params drop the entry, and an empty key
     * is ignored.
     */
    public void cacheRequestParams(String key, HashMap<String, Object> params) {
        if (this.requestParams != null) {
            if (TextUtils.isEmpty(key)) {
                return;
            }

            if (params == null) {
                this.requestParams.remove(key);
            } else {
                this.requestParams.put(key, params);
            }

        }
    }

    public HashMap<String, Object> getRequestParams(String key) {
        return TextUtils.isEmpty(key) ? null : this.requestParams.get(key);
    }
}
