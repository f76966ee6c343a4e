/*
 * Mobile-login hook whose sign-up click callback does nothing by default.
 */
package com.meituan.epassport.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

public class EpassportMobileLoginHook {

    public void onWaimaiSignUpClickHook(FragmentActivity activity) {

    }

}
