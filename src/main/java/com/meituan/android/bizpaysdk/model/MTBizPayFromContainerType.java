package com.meituan.android.bizpaysdk.model;

/**
 * Container a payment request came from; str2FromContainerType maps the lowercase names back to
 * constants, with OTHER as fallback.
 */
public enum MTBizPayFromContainerType {
    MT_BIZ_PAY_FROM_SOURCE_NATIVE("native"),
    MT_BIZ_PAY_FROM_SOURCE_H5("h5"),
    MT_BIZ_PAY_FROM_SOURCE_MMP("mmp"),
    MT_BIZ_PAY_FROM_SOURCE_MRN("mrn"),
    MT_BIZ_PAY_FROM_SOURCE_OTHER("other");
    private String sourceName;

    MTBizPayFromContainerType(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getContainerName() {
        return this.sourceName;
    }

    /**
     * Switches on hashCode first and confirms with equals, so a hash collision cannot pick the
     * wrong value. Matching is case-sensitive: "mmp" gives MMP, while "MMP" or "other" give OTHER,
     * and a null type throws NullPointerException at hashCode.
     */
    public static MTBizPayFromContainerType str2FromContainerType(String type) {
        MTBizPayFromContainerType mtBizPayFromContainerType = MT_BIZ_PAY_FROM_SOURCE_OTHER;
        // match stays 65535 when nothing matches, which leads to OTHER.
        char match = 65535;
        int hashCode = type.hashCode();
        if (hashCode != -1052618729) {
            if (hashCode != 3277) {
                if (hashCode != 108240) {
                    if (hashCode == 108393 && type.equals("mrn")) {
                        match = 3;
                    }
                } else if (type.equals("mmp")) {
                    match = 2;
                }
            } else if (type.equals("h5")) {
                match = 1;
            }
        } else if (type.equals("native")) {
            match = 0;
        }
        if (match == 0) {
            return MT_BIZ_PAY_FROM_SOURCE_NATIVE;
        }
        if (match == 1) {
            return MT_BIZ_PAY_FROM_SOURCE_H5;
        }
        if (match == 2) {
            return MT_BIZ_PAY_FROM_SOURCE_MMP;
        }
        if (match != 3) {
            return mtBizPayFromContainerType;
        }
        return MT_BIZ_PAY_FROM_SOURCE_MRN;
    }
}
