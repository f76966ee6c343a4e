// Stand-in for the speech recognition SDK (not served): a parsed answer of the speech service.
package com.meituan.ai.speech.base.net.data;

public class BaseResult<T> {
    public int code;
    public String message;
    public T data;
}
