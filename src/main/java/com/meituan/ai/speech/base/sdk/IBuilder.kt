package com.meituan.ai.speech.base.sdk

import android.content.Context
import android.support.annotation.Keep

/**
 * 接口构造类
 */
@Keep
interface IBuilder<out T : Any?> {
    /**
     * 构造接口
     * @param context     上下文
     * @return 接口类
     */
    @Keep
    fun build(context: Context): T
}
