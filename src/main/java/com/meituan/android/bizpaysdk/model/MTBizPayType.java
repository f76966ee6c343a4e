/*
 * Pay modes, each with a lowercase name; the constructor always overwrites the "unknown" field
 * initializer.
 */
package com.meituan.android.bizpaysdk.model;

public enum MTBizPayType {
    MT_BIZ_PAY_TYPE_UNKNOWN("unknown"),
    MT_BIZ_PAY_TYPE_COMMON("common"),
    MT_BIZ_PAY_TYPE_H5("h5");

    private String payName = "unknown";

    private MTBizPayType(String payName) {
        this.payName = payName;
    }

    public String getPayName() {
        return payName;
    }
}
