/*
 * Turns layout passes of a view into keyboard open and close events. Each pass compares the root
 * view's height with the visible window frame, and the listener hears only when the result
 * changes. The setters return this, so a detector is set up by chaining registerActivity or
 * registerView with setmVisibilityListener, in either order.
 */
package com.meituan.epassport.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's layout and tells the listener when the soft keyboard opens or closes: the
 * keyboard is taken as open while the visible frame is more than 100 dp shorter than the root view.
 */
public class KeyboardStatusDetector {

    private static final int SOFT_KEY_BOARD_MIN_HEIGHT_DP = 100;

    private KeyboardVisibilityListener mVisibilityListener;

    /**
     * Starts false, so a keyboard that is already closed at the first layout sends nothing. Every
     * view registered on this detector shares this one flag.
     */
    private boolean keyboardVisible;

    public KeyboardStatusDetector registerActivity(Activity activity) {
        return registerView(activity.getWindow().getDecorView().findViewById(android.R.id.content));
    }

    public KeyboardStatusDetector registerView(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                view.getWindowVisibleDisplayFrame(visible);
                int heightDiff = view.getRootView().getHeight() - (visible.bottom - visible.top);
                // The 100 dp threshold in pixels, e.g. 300 px at density 3. A difference of
                // exactly that much still counts as closed.
                float minHeight = SOFT_KEY_BOARD_MIN_HEIGHT_DP * view.getResources().getDisplayMetrics().density;
                boolean visibleNow = heightDiff > minHeight;
                if (visibleNow != keyboardVisible) {
                    keyboardVisible = visibleNow;
                    if (mVisibilityListener != null) {
                        mVisibilityListener.onVisibilityChanged(visibleNow);
                    }
                }
            }
        });
        return this;
    }

    public KeyboardStatusDetector setmVisibilityListener(KeyboardVisibilityListener listener) {
        mVisibilityListener = listener;
        return this;
    }

    public interface KeyboardVisibilityListener {
        void onVisibilityChanged(boolean keyboardVisible);
    }
}
