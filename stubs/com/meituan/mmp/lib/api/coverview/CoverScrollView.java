package com.meituan.mmp.lib.api.coverview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * Stand-in for the mini-program SDK's scrolling cover view: its children sit in one frame that
 * scrolls.
 */
public class CoverScrollView extends ScrollView {
    private final FrameLayout rootFrame;

    public CoverScrollView(Context context) {
        super(context);
        rootFrame = new FrameLayout(context);
        super.addView(rootFrame, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public FrameLayout getRootFrame() {
        return rootFrame;
    }

    @Override
    public void addView(View child, int index) {
        rootFrame.addView(child, index);
    }
}
