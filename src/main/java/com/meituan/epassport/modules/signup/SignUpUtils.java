/*
 * Static helpers for the sign-up screens: one disables a button and runs a one-minute countdown on
 * its label, the other drops focus from a text field and hides the soft keyboard.
 */
package com.meituan.epassport.modules.signup;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.meituan.epassport.R;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;


/**
 * 注册的通用类
 */

public class SignUpUtils {

    /**
     * Shows the "sent" label and disables the button until the countdown below reaches zero.
     */
    public static void countdownMsgCode(final Button btn) {
        btn.setText(R.string.biz_retrieve_code_send);
        btn.setEnabled(false);
        // The first tick comes after 2 seconds with num 0 and shows 60; each later second lowers
        // it by one.
        Observable.interval(2L, 1L, TimeUnit.SECONDS).map(new Func1<Long, Integer>() {
            @Override
            public Integer call(Long num) {
                return 60 - num.intValue();
            }
        }).takeUntil(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer integer) {
                // takeUntil still emits the 0 before completing, so the subscriber sees 61 values,
                // 60 down to 0.
                return integer == 0;
            }
        }).onBackpressureDrop().observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Action1<Integer>() {
                    @Override
                    public void call(Integer second) {
                        btn.setText(String.format(Locale.getDefault(), "%ds后重试", second));
                        // At 0 the "0s" text set just above is replaced by the retrieve label, and
                        // the button is enabled again.
                        if (second == 0) {
                            btn.setText(R.string.biz_retrieve_code);
                            btn.setEnabled(true);
                        }
                    }
                }
        );
    }

    public static void hideSoftInput(Context context, EditText editText) {
        // 隐藏软键盘
        editText.clearFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

}
