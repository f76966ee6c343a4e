// Stand-in for the QQ open SDK. A share is started as an activity of the QQ app (package
// com.tencent.mobileqq) carrying the share's parameters; QQ's result comes back to the calling
// activity's onActivityResult, which hands it to onActivityResultData.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {

    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private static volatile IUiListener pending;

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, "com.tencent.mobileqq.action.SHARE_TO_QQ", params, listener, REQUEST_QQ_SHARE);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, "com.tencent.mobileqq.action.SHARE_TO_QZONE", params, listener, REQUEST_QZONE_SHARE);
    }

    private void share(Activity activity, String action, Bundle params, IUiListener listener, int requestCode) {
        if (!isInstalled()) {
            if (listener != null) {
                listener.onError(new UiError(-6, "QQ is not installed", null));
            }
            return;
        }
        Intent intent = new Intent(action);
        intent.setPackage(QQ_PACKAGE);
        intent.putExtras(params);
        intent.putExtra("appid", appId);
        pending = listener;
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            pending = null;
            if (listener != null) {
                listener.onError(new UiError(-6, e.getMessage(), null));
            }
        }
    }

    /**
     * Reports QQ's result to the listener (or the one the share was started with): RESULT_OK
     * completes unless QQ sent an error code, anything else is a cancel.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        IUiListener target = listener != null ? listener : pending;
        pending = null;
        if (target == null) {
            return false;
        }
        int errorCode = data == null ? 0 : data.getIntExtra("key_error_code", 0);
        if (resultCode != Activity.RESULT_OK) {
            target.onCancel();
        } else if (errorCode != 0) {
            target.onError(new UiError(errorCode, data.getStringExtra("key_error_msg"), data.getStringExtra("key_error_detail")));
        } else {
            target.onComplete(data == null ? null : data.getExtras());
        }
        return true;
    }

    private boolean isInstalled() {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
