package com.meituan.android.yoda;

import com.meituan.android.yoda.retrofit.Error;

/**
 * App方利用该接口获取Yoda验证的结果.
 */
public interface YodaResponseListener {

    /**
     * Yoda验证成功后回调
     * @param code Yoda验证初始化时传递给Yoda的Code
     * @param validateCode 验证返回的Code
     */
    void onYodaResponse(String code, String validateCode);

    /**
     * Yoda验证取消后回调
     * @param code Yoda验证初始化时传递给Yoda的Code
     */
    void onCancel(String code);

    /**
     * Yoda验证出错后回调
     * @param code Yoda验证初始化时传递给Yoda的Code
     * @param error 错误信息对象
     */
    void onError(String code, Error error);
}
