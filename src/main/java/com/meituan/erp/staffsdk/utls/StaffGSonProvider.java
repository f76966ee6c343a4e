/*
 * Holds one Gson instance, created with the enum constant and shared by callers such as the
 * broadcast receivers.
 */
package com.meituan.erp.staffsdk.utls;

import com.google.gson.Gson;

/**
 * Gson单例
 */

public enum StaffGSonProvider {

    INSTANCE;

    StaffGSonProvider() {

    }

    private Gson mGson = new Gson();

    public Gson getGson() {
        return mGson;
    }
}
