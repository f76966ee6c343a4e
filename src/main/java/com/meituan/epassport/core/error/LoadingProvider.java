/*
 * Wraps one indeterminate progress dialog, created once per instance, that is shown or hidden by a
 * boolean flag.
 */
package com.meituan.epassport.core.error;

import android.app.ProgressDialog;
import android.content.Context;

import com.meituan.epassport.R;

public class LoadingProvider {

    private ProgressDialog progress;

    public LoadingProvider(Context context) {
        initDialog(context);
    }

    private void initDialog(Context context) {
        progress = new ProgressDialog(context);
        progress.setIndeterminate(true);
        // The back key cancels the dialog, but touches outside it do not.
        progress.setCancelable(true);
        progress.setCanceledOnTouchOutside(false);
        progress.setMessage(context.getString(R.string.biz_dialog_loading));
    }

    public synchronized void showProgress(boolean show) {
        // Checking isShowing makes repeated calls with the same flag do nothing. synchronized
        // serializes toggles that come from different threads.
        if (show && !progress.isShowing()) {
            progress.show();
        }

        if (!show && progress.isShowing()) {
            progress.dismiss();
        }
    }
}
