/*
 * Builds the value at most once, on the first get, using double-checked locking; a null result is
 * created again on the next get.
 */
package com.meituan.android.bizpaysdk.utils;

public abstract class LazyValue<T> {
    private volatile T value;

    protected abstract T create();

    public final T get() {
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    value = create();
                }
            }
        }
        return value;
    }
}
