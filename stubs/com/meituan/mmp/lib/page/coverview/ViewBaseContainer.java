package com.meituan.mmp.lib.page.coverview;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the layer of a page that holds its cover views.
 */
public class ViewBaseContainer extends FrameLayout {

    public ViewBaseContainer(Context context) {
        super(context);
    }
}
