/*
 * Holds device and app details in lateinit fields; reading any field before it is assigned throws
 * UninitializedPropertyAccessException.
 */
package com.meituan.ai.speech.base.utils

import android.support.annotation.Keep

@Keep
class PhoneInfoModel {
    @Keep
    lateinit var phoneType: String
    @Keep
    lateinit var osInfo: String
    @Keep
    lateinit var networkInfo: String
    @Keep
    lateinit var productInfo: String
    @Keep
    lateinit var simInfo: String
    @Keep
    lateinit var phoneNumber: String
    @Keep
    lateinit var apkVersionCode: String
    @Keep
    lateinit var metrics: IntArray
}
