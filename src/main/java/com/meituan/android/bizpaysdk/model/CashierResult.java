/*
 * Final outcome of one cashier session, stamped with its creation time. The constructor also looks
 * up a recorded step for the session in MTBizPayLinkInfoUtils and copies its error code and
 * message into cashierErrorCode and cashierErrorMsg, which the bridge prefers over errorCode when
 * both are set. The ERROR_CODE constants name values for errorCode; 300 and 400 equal the cancel
 * and failed codes of CashierResultValue.
 */
package com.meituan.android.bizpaysdk.model;

import com.google.gson.Gson;
import com.meituan.android.bizpaysdk.utils.MTBizPayLinkInfoUtils;

import unnamed.BizPayLogger;

public class CashierResult {
    public String tradeNo;
    public String resultMsg;
    public String sessionId;
    public String payToken;
    public long timestamp;
    /**
     * The only constructor overwrites this default, so a null passed there stays null.
     */
    public CashierResultValue cashierResultValue = CashierResultValue.CASHIER_RESULT_VALUE_UNKNOWN;
    public int cashierErrorCode = 0;
    public String cashierErrorMsg = "";
    public long errorCode;
    public static final long ERROR_CODE_SUCCESS = 0;
    public static final long ERROR_CODE_CANCEL = 300;
    public static final long ERROR_CODE_FAILED = 400;
    public static final long ERROR_CODE_REQUEST_ERROR = 500;
    public static final long ERROR_CODE_INVALID_DATA = 600;
    public static final long ERROR_CODE_CLOSE = 700;
    public static final long ERROR_CODE_BACK_PRESS = 800;

    public CashierResult(String tradeNo, String sessionId, String payToken, String resultMsg, CashierResultValue cashierResultValue, long errorCode) {
        this.tradeNo = tradeNo;
        this.resultMsg = resultMsg;
        this.sessionId = sessionId;
        this.payToken = payToken;
        this.cashierResultValue = cashierResultValue;
        long curTimeStemp = System.currentTimeMillis();
        this.timestamp = curTimeStemp;
        this.errorCode = errorCode;
        try {
            // Step 106 is tried first and step 107 only when 106 is missing; any lookup failure is
            // swallowed, leaving the defaults 0 and "" that the bridge treats as no step error.
            MTBizPayStepInfo errorStep = (MTBizPayStepInfo) MTBizPayLinkInfoUtils.getInstance().findStepValue(sessionId, 106, null);
            if (errorStep == null) {
                errorStep = (MTBizPayStepInfo) MTBizPayLinkInfoUtils.getInstance().findStepValue(sessionId, 107, null);
            }
            if (errorStep != null) {
                this.cashierErrorCode = errorStep.getErrorCode();
                this.cashierErrorMsg = errorStep.getErrMessage();
            }
        } catch (Throwable ignored) {
        }
        // Logged for every result, successful or not.
        BizPayLogger.info("CashierResult H5_errorCode={0}, H5_errorMsg={1}, errorCode={2}, message={3}", Integer.valueOf(this.cashierErrorCode), this.cashierErrorMsg, Long.valueOf(errorCode), resultMsg);
    }

    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
