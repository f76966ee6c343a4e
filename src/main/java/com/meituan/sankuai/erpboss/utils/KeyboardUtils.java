/*
 * Shows and hides the soft keyboard through InputMethodManager and watches the keyboard's
 * visibility. addKeyboardListener reads the window's full-screen, translucent-status and
 * fits-system-windows flags plus the display height. It registers a KeyboardLayoutListener on the
 * content view's ViewTreeObserver. On every layout pass that listener measures the visible window
 * height, and updateKeyboardState decides whether the keyboard is up, calling back only when the
 * answer changes. The listener returned must later be passed to removeKeyboardListener. The
 * minimum keyboard height is a static cache shared by all listeners.
 */
package com.meituan.sankuai.erpboss.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.IBinder;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.meituan.sankuai.erpboss.R;

public class KeyboardUtils {

    /**
     * Note the parameter order is swapped relative to showSoftInputView.
     */
    public static void showSoftInput(EditText editText, Context context) {
        showSoftInputView(context, editText);
    }

    public static void hideSoftInputForView(EditText editText, Context context) {
        hideSoftInputView(context, editText);
    }

    /**
     * The event's x and y are compared with the view's position in its window, so the event must
     * use window coordinates. Example: a view at (20,100) sized 200x50 spans x 20–220 and y
     * 100–150. A touch at y 160 hides the keyboard, and so does one exactly on an edge such as x
     * 20, because the bounds checks include equality.
     */
    public static void hideSoftInputIfTouchOutside(View v, MotionEvent ev) {
        if ((v != null) && (v instanceof EditText)) {
            int[] location = new int[2];

            location[0] = 0;
            location[1] = 0;

            v.getLocationInWindow(location);

            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            if ((ev.getX() <= left) || (ev.getX() >= right)
                    || (ev.getY() <= top) || (ev.getY() >= bottom)) {
                KeyboardUtils.hideSoftInputWithToken(v.getContext(), v.getWindowToken());
            }
        }
    }

    /**
     * A null token, as from a detached view, does nothing. HIDE_NOT_ALWAYS leaves up a keyboard
     * that was shown with SHOW_FORCED, such as one opened by showSoftInput here.
     */
    public static void hideSoftInputWithToken(Context context, IBinder token) {
        if (null != token) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

            if ((null != imm) && (imm.isActive())) {
                imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private static void showSoftInputView(Context context, View editText) {
        if ((context != null) && (editText != null)) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if ( imm != null ) {
                // The keyboard is requested with SHOW_FORCED and then toggled. The toggle flips
                // whatever state the first call left, so the outcome depends on whether that call
                // already showed it.
                imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput( InputMethodManager.SHOW_FORCED , InputMethodManager.HIDE_IMPLICIT_ONLY );
            }
        }
    }

    private static boolean hideSoftInputView(Context context, View editText) {
        if ((context != null) && (editText != null)) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // This returns the manager's answer to the hide request. A null argument or a
                // missing service gives false.
                return imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * 收起键盘
     * @param context 当前 Activity
     */
    public static void hideSoftInput(Context context){
        // The context must be an Activity or the cast throws. With no focused view there is
        // nothing to hide.
        View focusView = ((Activity) context).getCurrentFocus();
        if (focusView == null) {
            return;
        }
        hideSoftInputFromView(context,focusView);
    }

    public static void showSoftInputDelayed(final Context context){
        final View focusView = ((Activity) context).getCurrentFocus();
        if (focusView == null) {
            return;
        }
        // The show runs 100 ms later on the view's message queue. It targets the view that had
        // focus at call time, even if focus has moved since.
        focusView.postDelayed(()->showSoftInputWithResult(context,focusView),100);
    }

    //收起键盘
    private static boolean hideSoftInputFromView(Context context, View editText) {
        if ((context != null) && (editText != null)) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                return imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
            return false;
        } else {
            return false;
        }
    }
    private static boolean showSoftInputWithResult(Context context, View editText) {
        if ((context != null) && (editText != null)) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Flag 0 makes this a non-forced request. The boolean reports whether the manager
                // accepted it.
                return imm.showSoftInput(editText, 0);
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * 键盘状态监听器
     */
    public interface KeyboardStateListener {
        /**
         * Called only on a transition, with true when the keyboard became visible and false when
         * it went away.
         */
        void onKeyboardStateChanged(boolean showing);
    }

    /**
     * 添加键盘状态监听
     *
     * @param activity 待监听的 Activity 页面
     * @param listener 键盘状态回调
     * @return GlobalLayoutListener 返回以便 remove
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static ViewTreeObserver.OnGlobalLayoutListener addKeyboardListener(final Activity activity,
                                                                              final KeyboardStateListener listener) {
        final ViewGroup contentLayout = (ViewGroup) activity.findViewById(android.R.id.content);
        // These three flags are read once at registration, so later window-flag changes are not
        // seen by this listener.
        final boolean isFullScreen = StatusBarUtils.isFullScreen(activity);
        final boolean isTranslucentStatus = StatusBarUtils.isTranslucentStatus(activity);
        final boolean hasNavBar = StatusBarUtils.fitsSystemWindows(activity);
        final Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        int screenHeight;
        // From API 13 the height comes from Display.getSize. Older systems use the deprecated
        // getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point point = new Point();
            defaultDisplay.getSize(point);
            screenHeight = point.y;
        } else {
            screenHeight = defaultDisplay.getHeight();
        }

        // isTranslucentStatus is passed into the constructor's useParentFrame slot, and the
        // fitsSystemWindows result is passed into hasNavBar.
        KeyboardLayoutListener glListener = new KeyboardLayoutListener(isFullScreen, isTranslucentStatus, hasNavBar, contentLayout, listener, screenHeight);
        // The listener fires on every layout pass of the content view's tree until it is removed
        // through the same observer.
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(glListener);
        return glListener;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void removeKeyboardListener(Activity activity, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // API 16 renamed the removal method; both branches remove the same listener.
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        } else {
            contentView.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
        }
    }

    public static boolean evaluateKeyboardState(boolean isFullScreen, boolean isTranslucentStatus, boolean hasNavigationBar) {
        // Example: not full screen, translucent status, no nav bar reported gives true. In that
        // case updateKeyboardState compares content height with visible height directly instead of
        // tracking a maximum.
        return isFullScreen || (isTranslucentStatus && !hasNavigationBar);
    }

    /**
     * Keeps per-activity keyboard state across layout passes. The constructor's fields are fixed,
     * while initialized, maxVisibleHeight and keyboardShowing change on each pass.
     */
    private static class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private final boolean hasNavBar;
        private final ViewGroup contentView;
        private final boolean fullScreen;
        private final boolean useParentFrame;
        private final KeyboardStateListener stateListener;
        private final int statusBarHeight;
        private final int screenHeight;
        /**
         * initialized latches true the first time the visible frame equals the screen height and
         * is never reset.
         */
        private boolean initialized = false;
        /**
         * Zero until the first height-tracking pass; it then holds the tallest content height seen
         * so far.
         */
        private int maxVisibleHeight;
        /**
         * Starts false, so the first pass that detects a keyboard fires the callback.
         */
        private boolean keyboardShowing;


        KeyboardLayoutListener(boolean fullScreen, boolean useParentFrame, boolean hasNavBar,
                               ViewGroup contentView, KeyboardStateListener stateListener, int screenHeight) {
            this.contentView = contentView;
            this.fullScreen = fullScreen;
            this.useParentFrame = useParentFrame;
            this.hasNavBar = hasNavBar;
            // The status bar height is read once here and reused on every pass.
            this.statusBarHeight = StatusBarUtils.getStatusBarHeight(contentView.getContext());
            this.stateListener = stateListener;
            this.screenHeight = screenHeight;
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
        @Override
        public void onGlobalLayout() {
            View child = contentView.getChildAt(0);
            View parent = (View) contentView.getParent();

            // -1 marks "no measurement", which happens when the parent frame is not used and the
            // content view has no child.
            int usableHeightSansKeyboard = -1;
            Rect r = new Rect();
            //useParentFrame 为 true 时取父布局的可见区域，否则取 contentView 第一个子布局的可见区域
            if (useParentFrame) {
                parent.getWindowVisibleDisplayFrame(r);
                usableHeightSansKeyboard = r.bottom - r.top;
                if (!initialized) {
                    // Until a frame matching the screen height has been seen, the status bar
                    // height is added back. Example: screen 1920, status bar 72, frame top 72
                    // bottom 1920 gives 1848. That is not 1920, so the usable height becomes 1920.
                    initialized = usableHeightSansKeyboard == screenHeight;
                }
                if (!initialized){
                    usableHeightSansKeyboard += statusBarHeight;
                }
            } else if (child != null) {
                child.getWindowVisibleDisplayFrame(r);
                usableHeightSansKeyboard = r.bottom - r.top;
            }

            if (usableHeightSansKeyboard == -1) {
                return;
            }

            updateKeyboardState(usableHeightSansKeyboard);
        }

        private void updateKeyboardState(int usableHeightSansKeyboard) {
            boolean showing;
            View parent = (View) contentView.getParent();
            // Content height is the parent's height minus its top padding, and it is the reference
            // that usable height is compared against.
            int contentHeight = parent.getHeight() - parent.getPaddingTop();
            if (evaluateKeyboardState(fullScreen, useParentFrame, hasNavBar)) {
                if (!useParentFrame) {
                    int delta = contentHeight - usableHeightSansKeyboard;
                    if (delta == statusBarHeight) {//content 高度与可见高度之差等于状态栏高度时保持原状态
                        showing = keyboardShowing;
                    } else {
                        // Example: content 1848, status bar 72. A usable height of 1776 gives a
                        // delta of 72, so the state stays as it was. A usable height of 1000 gives
                        // a delta of 848, so the keyboard counts as showing.
                        showing = contentHeight > usableHeightSansKeyboard;
                    }
                } else {
                    showing = contentHeight > usableHeightSansKeyboard;
                }
            } else {
                // This uses the display metrics height, not the screenHeight field taken from
                // Display at registration.
                int screenHeight = contentView.getResources().getDisplayMetrics().heightPixels;
                //contentHeight == screenHeight 时不做判断
                if (!useParentFrame && screenHeight == contentHeight) {
                    return;
                }

                // The first pass has no maximum yet, so it keeps the previous state. Afterwards,
                // example: maximum 1800 and minimum keyboard 300 report showing when usable height
                // is below 1500.
                if (maxVisibleHeight == 0) {
                    showing = keyboardShowing;
                } else {
                    showing = usableHeightSansKeyboard < maxVisibleHeight - getMinKeyboardHeight(getContext());
                }
                // The maximum is updated after the decision, so the current pass is judged against
                // earlier passes only.
                maxVisibleHeight = Math.max(maxVisibleHeight, contentHeight);
            }
            if (keyboardShowing != showing) {
                if (stateListener != null) {
                    stateListener.onKeyboardStateChanged(showing);
                }
            }
            // The state is stored even when unchanged, which keeps the next comparison based on
            // this pass.
            keyboardShowing = showing;

        }

        private Context getContext() {
            return contentView.getContext();
        }
    }

    // 键盘最小高度，首次使用时读取
    private static int minKeyboardHeight;

    public static int getMinKeyboardHeight(Context context) {
        if (minKeyboardHeight == 0) {
            minKeyboardHeight = context.getResources().getDimensionPixelSize(R.dimen.min_keyboard_height);
        }
        return minKeyboardHeight;
    }
}
