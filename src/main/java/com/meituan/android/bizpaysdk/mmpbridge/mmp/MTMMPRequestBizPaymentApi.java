/*
 * Bridges a mini-program payment request into MTBizPayManager.pay and turns the asynchronous
 * cashier result into the bridge callback. onInvoke checks trade_no and pay_token, fills a blank
 * source, name or version with "unknown", and passes a lambda that maps a CashierResult to either
 * a JSON success object or a failure code and message. MTRequestBizPaymentParams carries the
 * fields read from the call, and its toString masks both tokens so the params can be logged. Each
 * branch in onInvoke and in the lambda ends in returnSuccess or returnFail on the callback.
 */
package com.meituan.android.bizpaysdk.mmpbridge.mmp;

import android.content.Intent;
import android.text.TextUtils;

import com.meituan.android.bizpaysdk.manager.export.MTBizPayManager;
import com.meituan.android.bizpaysdk.model.CashierResultValue;
import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.main.ApiParams;
import com.meituan.mmp.main.IApiCallback;

import java.text.MessageFormat;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.BizPayLogger;
import unnamed.FieldAnnotation;

public class MTMMPRequestBizPaymentApi extends ApiFunction<MTMMPRequestBizPaymentApi.MTRequestBizPaymentParams, JSONObject> {
    public static final String API_NAME = "mtRequestBizPayment";
    private static final String TAG = "mtRequestBizPayment";

    /**
     * Entry point for the mtRequestBizPayment bridge call. A null params object, or an empty
     * trade_no or pay_token, fails at once.
     */
    @Override
    protected void onInvoke(String s, final MTRequestBizPaymentParams params, final IApiCallback callback) {
        if (params != null) {
            try {
                final String tradeNo = params.trade_no;
                final String payToken = params.pay_token;
                final String biz_token = params.biz_token;
                final String source = params.pay_cashier_sdk_source;
                final String sdkVersion = params.biz_version;
                final String appName = params.biz_name;
                if (!TextUtils.isEmpty(tradeNo) && !TextUtils.isEmpty(payToken)) {
                    // params.toString masks pay_token and biz_token, so those tokens do not reach
                    // the log.
                    BizPayLogger.error(TAG + ", onInvoke params:{0}", params.toString());
                    // biz_token, login_type, client_id and nb_show_nav are passed as they are,
                    // possibly null; only source, name and version get the "unknown" fallback. The
                    // lambda runs when the payment finishes, while anything pay throws before that
                    // is caught below and reported as -1.
                    MTBizPayManager.INSTANCE.pay(tradeNo, payToken,
                            TextUtils.isEmpty(source) ? "unknown" : source,
                            TextUtils.isEmpty(appName) ? "unknown" : appName,
                            TextUtils.isEmpty(sdkVersion) ? "unknown" : sdkVersion,
                            biz_token,
                            params.login_type,
                            params.client_id,
                            params.nb_show_nav, mtBizPayResult -> {
                                // These defaults are what the caller gets when mtBizPayResult is
                                // null: returnFail(-1, "unknown").
                                int errorCode = -1;
                                String errorMsg = "unknown";
                                try {
                                    if (mtBizPayResult != null) {
                                        if (mtBizPayResult.cashierResultValue == CashierResultValue.CASHIER_RESULT_VALUE_SUCCESS) {
                                            JSONObject resultObj = new JSONObject();
                                            // A failing put is only logged; success is still
                                            // returned with whatever keys were added.
                                            try {
                                                resultObj.put("pay_token", mtBizPayResult.payToken);
                                                resultObj.put("trade_no", mtBizPayResult.tradeNo);
                                                resultObj.put("pay_result", true);
                                            } catch (Throwable th) {
                                                BizPayLogger.error(TAG + ", pay success :{0}", th);
                                            }
                                            returnSuccess(resultObj, callback);
                                            // Returning here keeps the success path from also
                                            // reaching returnFail below.
                                            return;
                                        }
                                        // errorCode is a long in CashierResult and is narrowed to
                                        // int; the message starts as the result's own resultMsg.
                                        errorCode = (int) mtBizPayResult.errorCode;
                                        errorMsg = mtBizPayResult.resultMsg;
                                        // A cancel always reports 300 with resultMsg, even when a
                                        // step error was recorded for the session.
                                        if (mtBizPayResult.cashierResultValue == CashierResultValue.CASHIER_RESULT_VALUE_CANCELED) {
                                            BizPayLogger.error(TAG + ", cancel pay:{0}", params.toString());
                                            errorCode = 300;
                                        } else if (mtBizPayResult.cashierErrorCode != 0 && !TextUtils.isEmpty(mtBizPayResult.cashierErrorMsg)) {
                                            errorMsg = mtBizPayResult.cashierErrorMsg;
                                            errorCode = mtBizPayResult.cashierErrorCode;
                                        }
                                    }
                                } catch (Throwable th2) {
                                    // An exception here keeps whatever errorCode was set before it
                                    // and replaces the message with the exception's, which may be
                                    // null.
                                    BizPayLogger.error(TAG + ", mtBizPayResult ex:{0}", th2);
                                    errorMsg = th2.getLocalizedMessage();
                                }
                                returnFail(errorCode, errorMsg, callback);
                            });
                } else {
                    // Both identifiers are required; if either is empty the call fails before pay
                    // is reached.
                    returnFail(-1, "trade_no and pay_token are required", callback);
                }
            } catch (Throwable th) {
                BizPayLogger.error(TAG + ", onInvoke ex:{0}", th);
                returnFail(-1, th.getLocalizedMessage(), callback);
            }
        } else {
            returnFail(-1, "trade_no and pay_token are required", callback);
        }
    }

    protected static class MTRequestBizPaymentParams implements ApiParams {
        @FieldAnnotation
        public String biz_name;
        @FieldAnnotation
        public String biz_token;
        @FieldAnnotation
        public String biz_version;
        String client_id;
        HashMap<String, Object> extParams;
        String login_type;
        String nb_show_nav;
        @FieldAnnotation
        public String pay_cashier_sdk_source;
        @FieldAnnotation
        public String pay_token;
        @FieldAnnotation
        public String trade_no;

        // Hides token values so they do not end up in logs.
        private static String mask(String value) {
            return TextUtils.isEmpty(value) ? value : "***";
        }

        /**
         * Builds a one-line log description with MessageFormat; a set token prints as "***" and an
         * empty or null one prints as it is. Any formatting error is logged and yields "".
         */
        public String toString() {
            try {
                return MessageFormat.format("source={0}, version={1}, trade_no={2}, pay_token={3}, biz_token={4}, extString={5}, app_name={6}", this.pay_cashier_sdk_source, this.biz_version, this.trade_no, mask(this.pay_token), mask(this.biz_token), this.extParams == null ? "null" : this.extParams.toString(), this.biz_name);
            } catch (Throwable th) {
                BizPayLogger.error(MTMMPRequestBizPaymentApi.TAG + ", toString ex:{0}", th);
                return "";
            }
        }
    }

    /**
     * Only forwards to ApiFunction; no activity result handling is added here.
     */
    public void onActivityResult(int i, Intent intent, IApiCallback iApiCallback) {
        super.onActivityResult(i, intent, iApiCallback);
    }
}
