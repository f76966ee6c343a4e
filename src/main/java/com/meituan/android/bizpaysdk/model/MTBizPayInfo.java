/*
 * Per-payment record tying a trade number and pay token to a session id, creation time, request
 * params and eventual CashierResult. The constructor fills in a session id when none is given and
 * then builds CashierRequestParams from the finished fields and the manager's config delegate.
 * toString and toObject carry the record to and from Gson JSON.
 */
package com.meituan.android.bizpaysdk.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.bizpaysdk.manager.inner.MTBizPayManagerInnerProxy;

import java.security.InvalidParameterException;
import java.util.Locale;

import unnamed.BizPayLogger;

public class MTBizPayInfo {
    private static final int TRADE_NO_OFFESET = 3;
    String tradeNo;
    String payToken;
    String source;
    CashierRequestParams cashierRequestParams;
    CashierResult cashierResult;
    long timestamp;
    String sessionId;

    public long getTimestamp() {
        return timestamp;
    }

    public void setCashierRequestParams(CashierRequestParams cashierRequestParams) {
        this.cashierRequestParams = cashierRequestParams;
    }

    public void setCashierResult(CashierResult cashierResult) {
        this.cashierResult = cashierResult;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public CashierRequestParams getCashierRequestParams() {
        return this.cashierRequestParams;
    }

    public CashierResult getCashierResult() {
        return this.cashierResult;
    }

    public String getPayToken() {
        return this.payToken;
    }

    public String getSource() {
        return this.source;
    }

    public String getTradeNo() {
        return this.tradeNo;
    }

    public MTBizPayInfo(String tradeNo, String payToken, String source, String sessionId) {
        this.tradeNo = tradeNo;
        this.payToken = payToken;
        this.source = source;
        this.timestamp = System.currentTimeMillis();
        this.sessionId = sessionId;
        // An empty session id is derived from tradeNo, and a tradeNo shorter than three characters
        // makes the constructor throw InvalidParameterException.
        if (TextUtils.isEmpty(this.sessionId)) {
            this.sessionId = createCashierSessionId(this.tradeNo, this.timestamp);
            BizPayLogger.error("{0}, {1},create sessionId:{2}", "MTBizPayInfo", this.tradeNo, this.sessionId);
        }
        // Built last so it receives the generated session id rather than the empty one passed in.
        setCashierRequestParams(new CashierRequestParams(getSessionId(), getTradeNo(), getPayToken(), getSource(), MTBizPayManagerInnerProxy.INSTANCE.getMtBizPayConfigDelegate()));
    }

    /**
     * Returns the last three characters of tradeNo followed by the timestamp in decimal; a
     * timestamp of zero or less is replaced by the current time. Example: tradeNo "AB12345" with
     * timestamp 1700 gives "3451700". Two trade numbers with the same last three characters get
     * the same id within one millisecond.
     */
    public static String createCashierSessionId(String tradeNo, long currentTimeStamp) throws InvalidParameterException {
        String hashVal;
        if (TextUtils.isEmpty(tradeNo) || tradeNo.length() < 3) {
            throw new InvalidParameterException("invalid params: tradeNo");
        }
        if (currentTimeStamp > 0) {
            hashVal = tradeNo.substring(tradeNo.length() - 3);
        } else {
            currentTimeStamp = System.currentTimeMillis();
            hashVal = tradeNo.substring(tradeNo.length() - 3);
        }
        return String.format(Locale.getDefault(), "%s%d", hashVal, Long.valueOf(currentTimeStamp));
    }

    public String toString() {
        return new Gson().toJson(this, MTBizPayInfo.class);
    }

    /**
     * Returns null for null or empty input and for any parse failure, whose stack trace is only
     * printed, so callers must null-check.
     */
    public static MTBizPayInfo toObject(String jsonString) {
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                return new Gson().fromJson(jsonString, MTBizPayInfo.class);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
