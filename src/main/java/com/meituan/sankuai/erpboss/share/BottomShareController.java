/*
 * Shows the share choices in a bottom sheet: one ShareBottomDialog is built on the first show and
 * reused until clear, and each show reattaches the current listener.
 */
package com.meituan.sankuai.erpboss.share;

import android.content.Context;

public class BottomShareController extends ShareController {
    private ShareBottomDialog dialog;

    public BottomShareController(Context context, ShareDialogListener listener) {
        super(context, listener);
    }

    @Override
    public void show(int shareType) {
        Context context = getContext();
        // shareType is read only when the dialog is built, so later calls reuse the first dialog
        // and its channel list, even with another type or through showAllChannels.
        if (dialog == null) {
            dialog = new ShareBottomDialog(context, shareType);
        }
        dialog.setListener(getListener());
        dialog.show();
    }

    @Override
    public void showAllChannels(int shareType) {
        Context context = getContext();
        if (dialog == null) {
            dialog = new ShareBottomDialog(context, shareType, true);
        }
        dialog.setListener(getListener());
        dialog.show();
    }

    @Override
    public void dismiss() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    @Override
    public void clear() {
        dismiss();
        dialog = null;
        super.clear();
    }
}
