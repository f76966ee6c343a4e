/*
 * Single-method callback taking a Context, a string, a Throwable and a Bundle.
 */
package com.meituan.android.bizpaysdk.delegate;

import android.content.Context;
import android.os.Bundle;

public interface ErrorListener {
    void arbiterOnErrorListener(Context context, String str, Throwable th, Bundle bundle);
}
