/*
 * Static helpers that the verification screens share. Activity validity checks, toasts and error
 * values are passed on to YodaUtils. The rest cover the soft keyboard, focus, accessibility
 * notices and text measuring for custom drawing. The view helpers return early on a null view;
 * parseInt and the paint helpers don't check their arguments.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.android.yoda.retrofit.Error;

/**
 * View, keyboard and activity helpers of the verification screens.
 */
public final class ViewUtils2 {

    private ViewUtils2() {
    }

    public static boolean isActivityInvalid(Activity activity) {
        // An activity already counts as invalid while it is finishing, before it is destroyed.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static void showToast(Activity activity, int resId) {
        YodaUtils.showToast(activity, resId);
    }

    public static void showToast(Activity activity, String text) {
        YodaUtils.showToast(activity, text);
    }

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        // Focus comes first because showSoftInput opens the keyboard only for the view that holds
        // input focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is a request the system may decline, for example when a hardware
            // keyboard is attached.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Works by the view's window token, so a view not attached to a window closes nothing.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Clears the view's focus and takes the keyboard away.
     */
    public static void resetFocus(View view) {
        if (view != null) {
            // Focus is cleared before the keyboard is hidden; clearFocus may hand focus to another
            // focusable view.
            view.clearFocus();
            hideKeyboard(view);
        }
    }

    /**
     * Tells accessibility services that the view's content has just come on screen.
     */
    public static void notifyViewShown(View view) {
        if (view != null) {
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        }
    }

    public static int parseInt(String text) {
        // Surrounding spaces are trimmed; null text throws NullPointerException and non-digits
        // throw NumberFormatException.
        return Integer.parseInt(text.trim());
    }

    public static int getViewId(View view) {
        // A null view reads as View.NO_ID, which is -1.
        return view == null ? View.NO_ID : view.getId();
    }

    public static Error getDefaultError() {
        return YodaUtils.getDefaultError();
    }

    public static Error getNetworkError() {
        return YodaUtils.networkError();
    }

    /**
     * The height of the text as drawn with the paint; bounds receives its box.
     */
    public static int getTextHeight(Paint paint, String text, Rect bounds) {
        // Measures the tight box of the drawn glyphs, so "ace" comes out shorter than "Ag"; an
        // empty string gives 0.
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }

    /**
     * How far the baseline lies below the vertical centre of a line of the paint's text.
     */
    public static float getBaselineOffset(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative and descent positive, so this is half the line height less the part
        // below the baseline: ascent -28 and descent 8 give 18 - 8 = 10, added to a centre y to
        // place the baseline.
        return (fm.descent - fm.ascent) / 2 - fm.descent;
    }

    public static void applyTitleStyle(TextView title) {
        if (title != null) {
            title.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    /**
     * Paints the text cursor in the colour (Android 10 and later).
     */
    public static void setCursorColor(EditText editText, int color) {
        // setTextCursorDrawable exists only from API 29, so earlier versions keep the theme's
        // cursor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            GradientDrawable cursor = new GradientDrawable();
            cursor.setColor(color);
            // Two dp wide and as tall as the text size in pixels: a 42px text gives a 2dp by 42px
            // bar.
            cursor.setSize((int) YodaUtils.dp2px(2), (int) editText.getTextSize());
            editText.setTextCursorDrawable(cursor);
        }
    }
}
