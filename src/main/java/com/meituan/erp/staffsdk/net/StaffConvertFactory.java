/*
 * Enum singleton that holds one Gson converter factory, built from StaffGSonProvider's Gson. Both
 * Retrofit services in StaffApiClient register it, so they parse JSON the same way.
 */
package com.meituan.erp.staffsdk.net;

import com.meituan.erp.staffsdk.utls.StaffGSonProvider;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

public enum  StaffConvertFactory {
    INSTANCE;
    private Converter.Factory mGSonConvertFactory;

    /**
     * Runs once, when the enum constant is initialized, so every caller shares the same factory.
     */
    private StaffConvertFactory(){mGSonConvertFactory = GsonConverterFactory.create(StaffGSonProvider.INSTANCE.getGson());
    }

    public Converter.Factory getGSonConvertFactory() {
        return mGSonConvertFactory;
    }
}
