package com.sankuai.erp.xpush.net.converter;

import android.support.annotation.Keep;

import com.google.gson.JsonElement;

import java.io.IOException;

/**
 * DataWrapper 转换接口,未进行转换的json串和转换之后的对象
 */
@Keep
public interface ConverterData<T> {
    /**
     * 将原始的数据转换成目标对象
     *
     * @param jsonElement json
     * @return 目标对象
     * @throws IOException
     */
    T convertData(JsonElement jsonElement) throws IOException;
}
