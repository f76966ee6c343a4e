/*
 * Shares to QQ Zone through the Tencent SDK instance inherited from QQShareAction. It sends either
 * a local image or a link with title, summary and target URL, and always adds one image URL.
 */
package com.sankuai.android.share.action;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.ShareUiListener;

import java.util.ArrayList;

/**
 * 分享到QQ空间
 *
 */
public class QZoneShareAction extends QQShareAction {

    public QZoneShareAction(Context context) {
        super(context);
    }

    @Override
    public void share(ShareBaseBean shareData, OnShareListener listener) {
        if (shareData == null) {
            return;  // 参数为空
        }
        // The SDK call needs an Activity. A missing or non-Activity context returns without
        // calling the listener.
        if (null == context || !(context instanceof Activity)) {
            return;
        }

        Bundle params = new Bundle();

        // A local image uses req_type 6 with the file path. Otherwise a req_type 1 link share is
        // built from title, summary and target URL.
        if (!TextUtils.isEmpty(shareData.getImgUrl()) && shareData.isLocalImage()) {
            params.putInt("req_type", 6);
            params.putString("imageLocalUrl", shareData.getImgUrl());
        } else {
            params.putInt("req_type", 1);
            params.putString("title", shareData.getTitle(ShareType.QZONE));
            params.putString("summary", shareData.getContent());
            params.putString("targetUrl", shareData.getUrl());
        }

        // The imageUrl list always holds exactly one entry: the bean's image URL, or a fixed
        // default logo URL when none is set.
        ArrayList<String> imageUrls = new ArrayList<String>();
        if (TextUtils.isEmpty(shareData.getImgUrl())) {
            imageUrls.add("http://img.example/share/default_logo.png");
        } else {
            imageUrls.add(shareData.getImgUrl());
        }
        params.putStringArrayList("imageUrl", imageUrls);
        tencent.shareToQzone((Activity) context, params, new ShareUiListener(listener, context, ShareType.QZONE));
    }

}
