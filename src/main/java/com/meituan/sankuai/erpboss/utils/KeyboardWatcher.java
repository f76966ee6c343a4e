/*
 * Detects the soft keyboard appearing and disappearing by watching the height of the activity's
 * content view on each global layout pass. The constructor registers the listener only when the
 * window's soft input mode includes adjust-resize, because only then does the content view shrink;
 * otherwise it just logs. Callers set a KeyboardListener afterwards and must call
 * removeLayoutListener to detach it.
 */
package com.meituan.sankuai.erpboss.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import unnamed.Logger2;

public class KeyboardWatcher {
    private View contentView;
    private KeyboardListener listener;
    private Activity activity;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public KeyboardWatcher(Activity activity) {
        this.activity = activity;
        addLayoutListener();
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when the listener was never attached, since contentView is assigned only
     * alongside registration.
     */
    public void removeLayoutListener() {
        if (contentView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            } else {
                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            }
        }
    }

    private void addLayoutListener() {
        if (isAdjustResize()) {
            layoutListener = new LayoutListener();
            contentView = activity.findViewById(android.R.id.content);
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        } else {
            Logger2.e(String.format("Activity %s should have windowSoftInputMode= adjustResize to make "
                    + "KeyboardWatcher working. You can set it in AndroidManifest.xml", activity.getClass().getSimpleName()));
        }
    }

    private boolean isAdjustResize() {
        return (activity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) != 0;
    }

    public interface KeyboardListener {

        void onKeyboardShown(int height);

        void onKeyboardHidden();
    }

    private class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        int previousHeight;
        boolean layoutSeen;
        boolean keyboardShown;

        /**
         * The first layout records the full content height; afterwards a smaller
         * content height means the keyboard is shown, otherwise it is hidden.
         */
        @Override
        public void onGlobalLayout() {
            // previousHeight is set once, from the first nonzero height, and is never updated, so
            // every later layout is compared against that full height; a first height of 0 keeps
            // the watcher in this recording step.
            if (previousHeight == 0) {
                previousHeight = contentView.getHeight();
                return;
            }

            if (previousHeight > contentView.getHeight()) {
                // For example, a previousHeight of 1800 and a current height of 1100 report a
                // keyboard height of 700; keyboardShown suppresses repeat reports while the
                // keyboard stays open, except on the first compared layout.
                if (listener != null && (!layoutSeen || !keyboardShown)) {
                    keyboardShown = true;
                    listener.onKeyboardShown(previousHeight-contentView.getHeight());
                }

            } else {
                if (!layoutSeen || keyboardShown) {
                    keyboardShown = false;
                    // The hidden callback is posted to run after the current layout pass, and the
                    // listener is read only when it runs.
                    contentView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onKeyboardHidden();
                            }
                        }
                    });
                }
            }
            layoutSeen = true;
        }
    }
}
