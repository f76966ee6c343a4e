/*
 * Int constants LOGIN, VERIFY and ADD, with a source-retained @IntDef so that lint checks each
 * Behavior-annotated int is one of them.
 */
package com.meituan.epassport.plugins.callbacks;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class EpassportBehavior {
    public static final int LOGIN = 0;
    public static final int VERIFY = 1;
    public static final int ADD = 2;

    @IntDef({LOGIN, VERIFY, ADD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Behavior {

    }
}
