/*
 * Reports the outcome of a share of a given type: complete, failed or cancelled.
 */
package com.sankuai.android.share.interfaces;

public interface OnShareListener {
    void share(IShareBase.ShareType shareType, ShareStatus shareStatus);

    enum ShareStatus {
        COMPLETE,
        FAILED,
        CANCEL
    }
}
