package com.meituan.mmp.lib.engine;

/**
 * The outcome of an engine task: its value, or the exception it failed with.
 */
public interface ResultCallback<T> {

    void onReceiveValue(T value);

    void onFailure(Exception e);
}
