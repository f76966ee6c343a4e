/*
 * Watches the height of an Activity's content view and tells a listener when it shrinks or returns
 * to full height, reporting the shrink as an offset. The constructor registers this object as a
 * global layout listener on android.R.id.content. Each layout pass compares the current height
 * with the first non-zero height seen. That baseline is shifted by the navigation bar height
 * whenever isKeyboardShowing changes. Callbacks continue until unregisterLayoutListener removes
 * the listener.
 */
package com.meituan.sankuai.erpboss.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import unnamed.Logger2;

public class SoftKeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    private View rootView;
    /**
     * Last content height seen; 0 means no baseline yet.
     */
    private int visibleHeight;
    private boolean keyboardShowing = false;
    /**
     * Height treated as having no keyboard, and offsets are measured against it.
     */
    private int fullHeight;
    private Context context;

    private KeyboardListener listener;

    public interface KeyboardListener {
        /**
         * 键盘状态改变
         *
         * @param isShow 键盘是否显示
         * @param offSet 键盘显示，与窗口高度偏差，键盘隐藏时为0
         */
        void onKeyboardStateChanged(boolean isShow, int offSet);
    }

    public SoftKeyboardWatcher(Activity activity) {
        // Without an Activity, nothing is registered and context stays null, so no callbacks
        // follow.
        if (activity == null) {
            Logger2.warn("ListenerHandler", "contextObj is null");
            return;
        }

        context = activity;
        rootView = findRootView(activity);
        if (rootView != null) {
            registerLayoutListener();
        }

        // Sets the starting state so the first layout pass does not count as a flip.
        keyboardShowing = isKeyboardShowing();
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    private View findRootView(Activity context) {
        return context.findViewById(android.R.id.content);
    }

    private void registerLayoutListener() {
        ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        try {
            int currHeight = rootView.getHeight();
            // A height of 0 means the view has not been laid out yet, so it neither sets the
            // baseline nor reports.
            if (currHeight == 0) {
                Logger2.warn("ListenerHandler", "currHeight is 0");
                return;
            }
            boolean hasChange = false;
            boolean isShow = isKeyboardShowing();
            // When isKeyboardShowing flips, fullHeight is shifted by the navigation bar height
            // before the comparison below.
            if (keyboardShowing != isShow) {
                keyboardShowing = isShow;
                updateHeightOffset(isShow);
            }
            // The first measured height becomes both the baseline and the current height, without
            // a report.
            if (visibleHeight == 0) {
                visibleHeight = currHeight;
                fullHeight = currHeight;
                hasChange = false;
            } else if (visibleHeight != currHeight) {
                visibleHeight = currHeight;
                hasChange = true;
            }

            if (hasChange) {
                boolean isShowKeyboard;
                int currOffSet;
                // Example: fullHeight 1800 and currHeight 1000 report shown with offset 800, and a
                // return to 1800 reports hidden with 0.
                if (fullHeight == currHeight) {
                    isShowKeyboard = false;
                    currOffSet = 0;
                } else {
                    isShowKeyboard = true;
                    currOffSet = fullHeight - currHeight;
                }

                // A height above fullHeight gives a negative offset. It is still stored in
                // visibleHeight but not reported.
                if (listener != null && currOffSet >= 0) {
                    listener.onKeyboardStateChanged(isShowKeyboard, currOffSet);
                }
            }
        } catch (Exception e) {
            // Exceptions from the layout pass are logged rather than thrown into the view system.
            Logger2.error(e);
        }
    }

    /**
     * Example: fullHeight 1800 with a 126-pixel bar becomes 1674 when the flag turns true, and
     * 1800 again when it turns false.
     */
    private void updateHeightOffset(boolean isShowKeyboard) {
        int navigationBarHeight = getNavigationBarHeight();
        // 设备如果有导航栏，则带上导航栏高度
        fullHeight = isShowKeyboard ? (fullHeight - navigationBarHeight) : (fullHeight + navigationBarHeight);
    }

    /**
     * Decides from display sizes, not from the content view. On API 17 and later, it returns true
     * when the heights from getSize and getRealSize differ. getRealSize does not exist earlier, so
     * older versions return true when the device has neither a permanent menu key nor a back key.
     */
    public boolean isKeyboardShowing() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();

            Point outPoint = new Point();
            Point realPoint = new Point();
            display.getSize(outPoint);
            display.getRealSize(realPoint);
            if (realPoint.y != outPoint.y) {
                return true;
            } else {
                return false;
            }
        } else {
            boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            return !hasMenuKey && !hasBackKey;
        }
    }

    /**
     * Returns the framework's navigation_bar_height dimension only on devices with neither a
     * permanent menu key nor a back key, and 0 otherwise. A failed lookup is logged and also
     * yields 0.
     */
    public int getNavigationBarHeight() {
        try {
            boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            if (!hasMenuKey && !hasBackKey) {
                Resources resources = context.getResources();
                int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                return resources.getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            Logger2.error(e);
        }
        return 0;
    }

    public void unregisterLayoutListener() {
        // removeOnGlobalLayoutListener exists from API 16, so on older versions the listener stays
        // registered.
        if (rootView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
