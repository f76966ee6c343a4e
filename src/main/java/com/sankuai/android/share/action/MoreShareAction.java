/*
 * share builds a plain-text send intent, wraps it in the system chooser and reports to the
 * listener once. A null bean returns before any callback.
 */
package com.sankuai.android.share.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.OnShareListener;

import unnamed.IntentHelper;

/**
 * 更多: hands the text and link to the system chooser.
 */
public class MoreShareAction extends BaseShareAction {

    public MoreShareAction(Context context) {
        super(context);
    }

    @Override
    public void share(ShareBaseBean shareData, OnShareListener listener) {
        if (shareData == null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // Every channel gets the same title, since getTitle ignores the type it is given.
        send.putExtra(Intent.EXTRA_SUBJECT, shareData.getTitle(ShareType.MORE_SHARE));
        String text = shareData.getContent() == null ? "" : shareData.getContent();
        if (!TextUtils.isEmpty(shareData.getUrl())) {
            text = text + " " + shareData.getUrl();
        }
        // Trimming removes the space left by a null or empty content, so only the url is sent,
        // without a leading space.
        send.putExtra(Intent.EXTRA_TEXT, text.trim());
        Intent chooser = Intent.createChooser(send, shareData.getTitle(ShareType.MORE_SHARE));
        // The flag goes on the chooser because that is the intent being started; the context may
        // not be an Activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean started = IntentHelper.startSafely(context, chooser);
        if (listener != null) {
            // COMPLETE means only that the chooser opened; the app the user picks later cannot be
            // seen from here.
            listener.share(ShareType.MORE_SHARE, started ? OnShareListener.ShareStatus.COMPLETE : OnShareListener.ShareStatus.FAILED);
        }
    }
}
