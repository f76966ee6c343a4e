/*
 * Declares a callback that inspects a parsed BaseResult and returns a Boolean decision.
 */
package com.meituan.ai.speech.base.net

import android.support.annotation.Keep

import com.meituan.ai.speech.base.net.data.BaseResult

@Keep
interface IInterceptResult {

    @Keep
    fun intercept(result: BaseResult<Any>): Boolean
}
