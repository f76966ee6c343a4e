/*
 * Installs a Window.Callback wrapper that sits between the window and its previous callback. Every
 * callback method is forwarded to that previous callback. Touch dispatch also passes the decor
 * view, the event and the delegate's handled result to TouchRecorder. Wrappers are marked with
 * WrappedWindowCallback, so calling wrapCallback again on the same window does not stack a second
 * wrapper.
 */
package unnamed;

import android.os.Build;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

public class WindowHook {

    private static final String TAG = "acv";

    public static void wrapCallback(Window window) {
        Window.Callback cb = window.getCallback();
        // Checks the marker interface rather than this concrete class, so any callback
        // implementing WrappedWindowCallback counts as already wrapped.
        if (!(cb instanceof WrappedWindowCallback)) {
            // The decor view is captured once, when wrapping; the previous callback may be null,
            // which the wrapper handles.
            window.setCallback(new TouchCallbackWrapper(window.getDecorView(), cb));
        }
    }

    // Forwards every callback to the original one and records touch events on the decor view.
    private static class TouchCallbackWrapper implements WrappedWindowCallback, Window.Callback {

        /**
         * The view passed with every recorded touch, fixed at wrap time.
         */
        private View decorView;

        /**
         * May be null; then boolean methods return false (not handled), methods returning objects
         * return null and void methods do nothing.
         */
        private Window.Callback delegate;

        TouchCallbackWrapper(View decorView, Window.Callback callback) {
            this.decorView = decorView;
            delegate = callback;
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // Key events are forwarded only; unlike touches, they are not recorded.
            return delegate != null && delegate.dispatchKeyEvent(event);
        }

        @Override
        public boolean dispatchKeyShortcutEvent(KeyEvent event) {
            return delegate != null && delegate.dispatchKeyShortcutEvent(event);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // The delegate runs first so its handled result can be recorded; touches are recorded
            // even with no delegate, and then the result is false.
            boolean ret = delegate != null && delegate.dispatchTouchEvent(event);
            // Recording happens for every touch action, and the method returns the delegate's
            // result unchanged, so the window behaves as before.
            TouchRecorder.recordTouch(decorView, event, ret);
            return ret;
        }

        @Override
        public boolean dispatchTrackballEvent(MotionEvent event) {
            // Trackball and generic motion events are forwarded without recording.
            return delegate != null && delegate.dispatchTrackballEvent(event);
        }

        @Override
        public boolean dispatchGenericMotionEvent(MotionEvent event) {
            return delegate != null && delegate.dispatchGenericMotionEvent(event);
        }

        @Override
        public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
            return delegate != null && delegate.dispatchPopulateAccessibilityEvent(event);
        }

        @Override
        public View onCreatePanelView(int featureId) {
            // Returns null with no delegate, which leaves panel view creation to the window's
            // default handling.
            return delegate != null ? delegate.onCreatePanelView(featureId) : null;
        }

        @Override
        public boolean onCreatePanelMenu(int featureId, Menu menu) {
            // Menu and panel callbacks simply return the delegate's answer.
            return delegate != null && delegate.onCreatePanelMenu(featureId, menu);
        }

        @Override
        public boolean onPreparePanel(int featureId, View view, Menu menu) {
            return delegate != null && delegate.onPreparePanel(featureId, view, menu);
        }

        @Override
        public boolean onMenuOpened(int featureId, Menu menu) {
            return delegate != null && delegate.onMenuOpened(featureId, menu);
        }

        @Override
        public boolean onMenuItemSelected(int featureId, MenuItem item) {
            return delegate != null && delegate.onMenuItemSelected(featureId, item);
        }

        @Override
        public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
            // Void callbacks are forwarded only when a delegate exists.
            if (delegate != null) {
                delegate.onWindowAttributesChanged(attrs);
            }
        }

        @Override
        public void onContentChanged() {
            if (delegate != null) {
                delegate.onContentChanged();
            }
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            if (delegate != null) {
                delegate.onWindowFocusChanged(hasFocus);
            }
        }

        @Override
        public void onAttachedToWindow() {
            if (delegate != null) {
                delegate.onAttachedToWindow();
            }
        }

        @Override
        public void onDetachedFromWindow() {
            if (delegate != null) {
                delegate.onDetachedFromWindow();
            }
        }

        @Override
        public void onPanelClosed(int featureId, Menu menu) {
            if (delegate != null) {
                delegate.onPanelClosed(featureId, menu);
            }
        }

        @Override
        public boolean onSearchRequested() {
            // The older no-argument search request is forwarded without an API level check.
            return delegate != null && delegate.onSearchRequested();
        }

        @Override
        public boolean onSearchRequested(SearchEvent searchEvent) {
            // Below API 23 (M), the SearchEvent overload returns false without calling the
            // delegate.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return false;
            }
            return delegate != null && delegate.onSearchRequested(searchEvent);
        }

        @Override
        public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
            // The single-argument overload is forwarded at every API level.
            return delegate != null ? delegate.onWindowStartingActionMode(callback) : null;
        }

        @Override
        public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
            // Below API 23, the typed overload returns null without calling the delegate.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return null;
            } else {
                return delegate != null ? delegate.onWindowStartingActionMode(callback, type) : null;
            }
        }

        @Override
        public void onActionModeStarted(ActionMode mode) {
            // Action mode notifications are forwarded only; nothing is recorded.
            if (delegate != null) {
                delegate.onActionModeStarted(mode);
            }
        }

        @Override
        public void onActionModeFinished(ActionMode mode) {
            if (delegate != null) {
                delegate.onActionModeFinished(mode);
            }
        }
    }

}
