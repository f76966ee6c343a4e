/*
 * Abstract base that keeps the Context and dialog listener for a share picker; subclasses show and
 * dismiss it, and clear drops both references.
 */
package com.meituan.sankuai.erpboss.share;

import android.content.Context;

public abstract class ShareController {
    private Context context;
	private ShareDialogListener listener;

	public ShareController(Context context,ShareDialogListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 显示分享的平台
     * @param shareType 分享类型
     */
    public abstract void show(int shareType);

    /**
     * 显示所有平台
     * @param shareType 分享类型
     */
    public void showAllChannels(int shareType) {
        // default do nothing
    }

    public abstract void dismiss();

    /**
     * Subclasses tear down their own UI first and then call this, because afterwards getContext
     * and getListener return null.
     */
    public void clear() {
        context = null;
        listener = null;
    }

    public ShareDialogListener getListener() {
        return listener;
    }

    public Context getContext() {
        return context;
    }

    public interface ShareDialogListener {
        void onItemSelected(ShareChannels.ShareOption shareOption);

        void onClose();

        void onCancel();
    }
}
