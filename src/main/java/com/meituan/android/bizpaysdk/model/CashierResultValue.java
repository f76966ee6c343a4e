package com.meituan.android.bizpaysdk.model;

/**
 * Outcome of a cashier session, each with a short name and a code; UNKNOWN (-999) is
 * CashierResult's field default. Callers compare constants by identity, and String.valueOf yields
 * the constant name, not resultName.
 */
public enum CashierResultValue {

    CASHIER_RESULT_VALUE_SUCCESS("success", 0),
    CASHIER_RESULT_VALUE_CANCELED("canceled", 300),
    CASHIER_RESULT_VALUE_FAILED("failed", 400),
    CASHIER_RESULT_VALUE_UNKNOWN("unknown", -999);

    private String resultName;
    private int resultCode;

    private CashierResultValue(String resultName, int resultCode) {
        this.resultName = resultName;
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultName() {
        return resultName;
    }
}
