/*
 * Opens the device's SMS app with the bean's content and URL as the message text, choosing the
 * intent by API level. It reports COMPLETE when the activity starts, FAILED when starting fails,
 * and shows a no-SMS message plus FAILED when no SMS app is found.
 */
package com.sankuai.android.share.action;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Telephony;

import com.sankuai.android.share.R;
import com.sankuai.android.share.ShareMessageStore;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;

import java.util.List;

import unnamed.IntentHelper;

/**
 * 分享到短信
 *
 */
public class SmsShareAction extends BaseShareAction {

    public SmsShareAction(Context context) {
        super(context);
    }

    @Override
    public void share(ShareBaseBean shareData, OnShareListener listener) {
        shareBySms(shareData, listener);
    }

    /**
     * On API 19 and above, an ACTION_SEND intent is sent to the default SMS package. Below that,
     * an ACTION_VIEW intent with the mms-sms type and an "sms_body" extra is used.
     */
    @TargetApi(19)
    public void shareBySms(ShareBaseBean shareData, OnShareListener listener) {
        if (shareData == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(context);//需要API Level 19
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("text/plain");
            // The message text is the content followed directly by the URL, with no separator.
            intent.putExtra(Intent.EXTRA_TEXT, shareData.getContent() + shareData.getUrl());
            // With no default SMS package, control falls through to the no-SMS message and FAILED
            // below.
            if (defaultSmsPackageName != null) {
                intent.setPackage(defaultSmsPackageName);
                if (IntentHelper.startSafely(context, intent)) {
                    if (listener != null) {
                        listener.share(IShareBase.ShareType.SMS, OnShareListener.ShareStatus.COMPLETE);
                    }
                } else {
                    if (listener != null) {
                        listener.share(IShareBase.ShareType.SMS, OnShareListener.ShareStatus.FAILED);
                    }
                }
                return;
            }
        } else {

            PackageManager packageManager = context.getPackageManager();
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("vnd.android-dir/mms-sms");
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
            // Only tries to start the intent when some activity resolves it. An empty list falls
            // through to the no-SMS handling.
            if (list.size() > 0) {
                intent.putExtra("sms_body", shareData.getContent() + shareData.getUrl());
                if (IntentHelper.startSafely(context, intent)) {
                    if (listener != null) {
                        listener.share(IShareBase.ShareType.SMS, OnShareListener.ShareStatus.COMPLETE);
                    }
                } else {
                    if (listener != null) {
                        listener.share(IShareBase.ShareType.SMS, OnShareListener.ShareStatus.FAILED);
                    }
                }
                return;
            }
        }
        ShareMessageStore.putMessageResource(context, R.string.share_no_sms);
        if (listener != null) {
            listener.share(IShareBase.ShareType.SMS, OnShareListener.ShareStatus.FAILED);
        }
    }

}
