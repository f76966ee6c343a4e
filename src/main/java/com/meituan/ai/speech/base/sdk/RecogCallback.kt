package com.meituan.ai.speech.base.sdk

import android.support.annotation.Keep

import com.meituan.ai.speech.base.net.data.RecogResult

/**
 * Receives audio recognition events: temporary results while speaking, then one final success or
 * failure. The requestId in each call identifies which recognition request the result belongs to.
 */
@Keep
interface RecogCallback {
    /**
     * 获取到音量值
     * @param db 音量值
     */
    fun onVoiceDBSize(db: Double)

    /**
     * 语音识别初步结果返回
     * @param requestId 请求 Id
     * @param result    识别结果
     */
    @Keep
    fun tempResult(requestId: String, result: RecogResult)

    /**
     * 语音识别最终结果返回
     * @param requestId 请求 Id
     * @param result    识别结果
     */
    @Keep
    fun success(requestId: String, result: RecogResult)

    /**
     * 语音识别失败回调
     * @param requestId 请求 Id
     * @param errorCode 错误码
     * @param error     错误信息
     */
    @Keep
    fun failed(requestId: String, errorCode: Int, error: String)

    /**
     * 录音超时主动关闭时回调
     */
    fun onOvertimeClose()
}
