/*
 * Extends the recognition callback with a start notification that carries a task id.
 */
package com.meituan.ai.speech.base.sdk

import android.support.annotation.Keep

@Keep
interface RecogFileCallback : RecogCallback {
    fun start(taskId: String)
}
