package com.meituan.mmp.lib.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Stand-in for the mini-program loading dialog: a cancelable spinner with a message.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setCancelable(true);
    }

    public void show(String message) {
        setMessage(message);
        show();
    }
}
