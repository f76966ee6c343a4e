/*
 * Builds one Gson converter factory from the shared Gson instance when the enum initializes, and
 * hands that same factory to every caller.
 */
package com.meituan.epassport.libcore.network;

import com.meituan.epassport.utils.GsonUtil;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

/**
 * The converter passport answers are read with: Gson by field name.
 */
public enum ConvertFactory {
    INSTANCE;

    private final GsonConverterFactory gsonConvertFactory = GsonConverterFactory.create(GsonUtil.gson());

    public GsonConverterFactory getGsonConvertFactory() {
        return gsonConvertFactory;
    }
}
