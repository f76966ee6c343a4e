/*
 * Copies the share bean's title, content and URL to the system clipboard as one plain-text clip.
 * It reports the outcome through ShareMessageStore messages only; the listener is never called.
 */
package com.sankuai.android.share.action;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.sankuai.android.share.R;
import com.sankuai.android.share.ShareMessageStore;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.OnShareListener;

public class ClipboardShareAction extends BaseShareAction {

    public ClipboardShareAction(Context context) {
        super(context);
    }

    @Override
    public void share(ShareBaseBean shareData, OnShareListener listener) {
        if (shareData == null) {
            ShareMessageStore.putMessageResource(context, R.string.share_cannot_empty);
            return;
        }
        // Parts are joined in title, content, URL order, with a single space added only between
        // non-empty parts. For example, title "A", empty content and URL "u" give "A u".
        StringBuilder stringBuilder = new StringBuilder(shareData.getTitle());
        appendContent(stringBuilder, shareData);
        appendUrl(stringBuilder, shareData);
        // Reached when title, content and URL are all empty, so an empty clip is never written.
        if (TextUtils.isEmpty(stringBuilder)) {
            ShareMessageStore.putMessageResource(context, R.string.share_cannot_empty);
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", stringBuilder.toString());
        clipboardManager.setPrimaryClip(clip);
        ShareMessageStore.putMessageResource(context, R.string.share_copy_success);
    }

    /**
     * Skips empty content, and adds no leading space when the builder is still empty, so text
     * never starts with a space. appendUrl below follows the same rule.
     */
    private void appendContent(StringBuilder stringBuilder, ShareBaseBean shareBaseBean) {
        if (TextUtils.isEmpty(shareBaseBean.getContent())) {
            return;
        }
        if (TextUtils.isEmpty(stringBuilder)) {
            stringBuilder.append(shareBaseBean.getContent());
            return;
        }
        stringBuilder.append(' ').append(shareBaseBean.getContent());
    }

    private void appendUrl(StringBuilder stringBuilder, ShareBaseBean shareBaseBean) {
        if (TextUtils.isEmpty(shareBaseBean.getUrl())) {
            return;
        }
        if (TextUtils.isEmpty(stringBuilder)) {
            stringBuilder.append(shareBaseBean.getUrl());
            return;
        }
        stringBuilder.append(' ').append(shareBaseBean.getUrl());
    }
}
