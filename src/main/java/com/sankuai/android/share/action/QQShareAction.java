/*
 * Shares to QQ on one of three paths, picked by the bean. A local image file is sent through the
 * Tencent SDK as an image share. With no URL, a plain-text ACTION_SEND intent goes straight to the
 * QQ app. Otherwise a link card is sent through the SDK. SDK results arrive through
 * ShareUiListener, and the intent path reports as soon as the activity starts.
 */
package com.sankuai.android.share.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.ShareUiListener;
import com.sankuai.meituan.oauth.OauthConfig;
import com.tencent.tauth.Tencent;

import java.util.List;

import unnamed.IntentHelper;

public class QQShareAction extends BaseShareAction {

    /**
     * Protected so QZoneShareAction can reuse the same SDK instance. It is built from the
     * application context and the QQ app id from OauthConfig.
     */
    protected Tencent tencent;

    public QQShareAction(Context context) {
        super(context);
        tencent = Tencent.createInstance(OauthConfig.getQqAppId(context.getApplicationContext()), context.getApplicationContext());
    }

    @Override
    public void share(ShareBaseBean shareData, OnShareListener listener) {
        if (shareData == null) return;

        if (context == null) return;

        // Local image paths take precedence over every other field. They use req_type 5 with only
        // the file path.
        if (!TextUtils.isEmpty(shareData.getImgUrl()) && shareData.isLocalImage()) {
            Bundle params = new Bundle();
            params.putInt("req_type", 5);
            params.putString("imageLocalUrl", shareData.getImgUrl());
            // The SDK needs an Activity context; any other context reports FAILED.
            if (!(context instanceof Activity)) {
                if (listener != null) {
                    listener.share(ShareType.QQ, OnShareListener.ShareStatus.FAILED);
                }
                return;
            }
            tencent.shareToQQ((Activity) context, params, new ShareUiListener(listener, context, ShareType.QQ));
            return;
        } else if (TextUtils.isEmpty(shareData.getUrl())) {
            String clsName = "";
            final Intent it = new Intent(Intent.ACTION_SEND);
            it.setType("text/plain");
            // Looks up which activity in the QQ package handles text ACTION_SEND. If none matches,
            // clsName stays empty when it is set on the intent.
            List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(it, 0);
            for (ResolveInfo info : infos) {
                if (TextUtils.equals("com.tencent.mobileqq", info.activityInfo.packageName)) {
                    clsName = info.activityInfo.name;
                    break;
                }
            }
            final Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareData.getTitle(ShareType.QQ));
            sendIntent.setClassName("com.tencent.mobileqq", clsName);
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareData.getContent());
            // COMPLETE means only that the QQ activity started, not that the user finished
            // sending.
            if (IntentHelper.startSafely(context, sendIntent)) {
                if (listener != null) {
                    listener.share(ShareType.QQ, OnShareListener.ShareStatus.COMPLETE);
                }
            } else {
                if (listener != null) {
                    listener.share(ShareType.QQ, OnShareListener.ShareStatus.FAILED);
                }
            }
            return;
        }

        // The SDK link share needs an Activity. With any other context this path returns without
        // calling the listener.
        if (!(context instanceof Activity)) {
            return;
        }
        Bundle params = new Bundle();
        // req_type 1 is a link share with title, summary, target URL and image URL. The result
        // comes back through ShareUiListener.
        params.putInt("req_type", 1);
        params.putString("title", shareData.getTitle(ShareType.QQ));
        params.putString("summary", shareData.getContent());
        params.putString("targetUrl", shareData.getUrl());
        params.putString("imageUrl", shareData.getImgUrl());
        tencent.shareToQQ((Activity) context, params, new ShareUiListener(listener, context, ShareType.QQ));
    }

}
