/*
 * @Keep stops code shrinking from renaming or removing the class and its public fields in release
 * builds.
 */
package com.meituan.ai.speech.sdk.knb;

import android.support.annotation.Keep;

/**
 * The answer the speech bridge handlers send back to the page as JSON: an error code, its message
 * and the data.
 */
@Keep
public class JsResult<T> {
    public int errorCode;
    public String errorMsg;
    public T data;

    public void setData(T data) {
        this.data = data;
    }
}
