/*
 * Default sign-up callbacks: success shows a string-resource toast and finishes the activity,
 * failure only shows a toast, and the button-text callback does nothing.
 */
package com.meituan.epassport.plugins.callbacks;

import android.support.v4.app.FragmentActivity;
import android.widget.Button;

import com.meituan.epassport.R;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.utils.ToastUtil;

public class EpassportSignUpHook {

    public void onChangeButtonText(Button button) {
    }

    public void onSuccess(FragmentActivity activity, User user) {
        ToastUtil.show(activity,activity.getString(R.string.register_success));
        // Finishing closes the screen, so an override that must keep it open cannot call super.
        activity.finish();
    }

    public void onFailure(FragmentActivity activity, Throwable throwable) {
        ToastUtil.show(activity, activity.getString(R.string.sign_up_failure_message));
    }
}
