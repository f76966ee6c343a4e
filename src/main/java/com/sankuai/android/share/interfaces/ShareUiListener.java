/*
 * Adapts the tauth IUiListener callbacks into OnShareListener results for the one share type given
 * at construction. Completion stores a success message resource and reports COMPLETE. An error
 * stores the error's message text and reports FAILED. Cancel reports CANCEL without storing
 * anything. A null context or listener only skips its own step, so each callback still runs the
 * other one.
 */
package com.sankuai.android.share.interfaces;

import android.content.Context;

import com.sankuai.android.share.ShareMessageStore;
import com.sankuai.android.share.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class ShareUiListener implements IUiListener {
    private Context context;
    private OnShareListener listener;
    private IShareBase.ShareType shareType;

    public ShareUiListener(OnShareListener listener, Context context, IShareBase.ShareType shareType) {
        this.listener = listener;
        this.context = context;
        this.shareType = shareType;
    }

    @Override
    public void onCancel() {
        if (this.listener != null) {
            this.listener.share(this.shareType, OnShareListener.ShareStatus.CANCEL);
        }
    }

    @Override
    public void onComplete(Object o) {
        if (this.context != null) {
            ShareMessageStore.putMessageResource(this.context, R.string.share_success);
        }
        if (this.listener != null) {
            this.listener.share(this.shareType, OnShareListener.ShareStatus.COMPLETE);
        }
    }

    @Override
    public void onError(UiError uiError) {
        // A null UiError still reports FAILED; only the stored message is skipped.
        if (!(uiError == null || this.context == null)) {
            ShareMessageStore.putMessage(this.context, uiError.errorMessage);
        }
        if (this.listener != null) {
            this.listener.share(this.shareType, OnShareListener.ShareStatus.FAILED);
        }
    }
}
