/*
 * share builds one mail intent and reports the outcome to the listener once. A null bean returns
 * before any callback, so a waiting listener hears nothing.
 */
package com.sankuai.android.share.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.OnShareListener;

import unnamed.IntentHelper;

/**
 * 分享到邮件: opens the mail app with the title as subject and the text and link as body.
 */
public class EmailShareAction extends BaseShareAction {

    public EmailShareAction(Context context) {
        super(context);
    }

    @Override
    public void share(ShareBaseBean shareData, OnShareListener listener) {
        if (shareData == null) {
            return;
        }
        // With ACTION_SENDTO and a bare "mailto:" Uri, only apps that handle mail addresses are
        // offered.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        // Needed because the context may not be an Activity, and starting an activity from any
        // other context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_SUBJECT, shareData.getTitle(ShareType.EMAIL));
        String body = shareData.getContent() == null ? "" : shareData.getContent();
        if (!TextUtils.isEmpty(shareData.getUrl())) {
            body = body + " " + shareData.getUrl();
        }
        // Trimming drops the space left by a missing content, so a null content with the url "u"
        // sends "u" rather than " u".
        intent.putExtra(Intent.EXTRA_TEXT, body.trim());
        // COMPLETE here means only that a mail app was opened, not that the mail was sent.
        boolean started = IntentHelper.startSafely(context, intent);
        if (listener != null) {
            listener.share(ShareType.EMAIL, started ? OnShareListener.ShareStatus.COMPLETE : OnShareListener.ShareStatus.FAILED);
        }
    }
}
