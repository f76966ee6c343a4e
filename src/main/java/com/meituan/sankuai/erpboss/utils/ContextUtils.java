/*
 * Unwraps a chain of ContextWrapper bases until it finds an Activity; otherwise it returns the
 * first context that is not a wrapper, so callers must check its type.
 */
package com.meituan.sankuai.erpboss.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ContextUtils {

    public static Context getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }
}
