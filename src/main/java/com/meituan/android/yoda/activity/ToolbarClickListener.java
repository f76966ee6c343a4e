/*
 * Forwards toolbar clicks to the confirm activity's handler, passing the clicked view; instances
 * are built only through create, which binds the target activity.
 */
package com.meituan.android.yoda.activity;

import android.view.View;

final class ToolbarClickListener implements View.OnClickListener {

    private final YodaConfirmActivity activity;

    private ToolbarClickListener(YodaConfirmActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(YodaConfirmActivity activity) {
        return new ToolbarClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity._lambda$initToolBar$0(v);
    }
}
