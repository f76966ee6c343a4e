/*
 * Holds static helpers for the login screens. They hide or show the soft keyboard, check that a
 * view controller's activity is still usable, check whether any of several strings is empty, and
 * make sure login runs on the main thread. Each method is independent and keeps no state, so
 * callers can use them in any order.
 */
package com.meituan.epassport.core.extra;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.meituan.epassport.core.basis.ViewControllerOwner;

public class Utils {
    public static void hideKeybroad(Activity context, EditText et) {
        if (context == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // When a field is given, HIDE_IMPLICIT_ONLY hides the keyboard only if it was not opened
        // forcibly. Without a field, flags 0 hide it using the window's decor view token.
        if (et != null) {
            imm.hideSoftInputFromWindow(et.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        } else if (imm != null) {
            imm.hideSoftInputFromWindow(context.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public static void showKeybroad(Context context, EditText et) {
        if (et == null || context == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            // SHOW_FORCED keeps the keyboard open until it is hidden explicitly. Any exception
            // from the call is swallowed, so showing the keyboard can never break the caller.
            imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {

        }
    }

    public static boolean isAlive(ViewControllerOwner<?> owner) {
        // This is false once the owner is null, has no activity, or its activity is finishing. For
        // example, after onBackPressed has called finish(), it returns false.
        return owner != null && owner.getActivity() != null && !owner.getActivity().isFinishing();
    }

    /**
     * This returns true as soon as any argument is null or "". With no arguments at all, it
     * returns false.
     */
    public static boolean isEmpty(String... ss) {
        for (String s : ss) {
            if (TextUtils.isEmpty(s)) return true;
        }
        return false;
    }

    public static void checkMainThread() {
        // Compares the current thread's looper with the main looper. Any background thread fails
        // this check and gets an IllegalStateException naming that thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(
                    "the login method must be invoked in main thread." + " the current thread is " + Thread.currentThread().getName());
        }
    }

    /**
     * This works the same way as isEmpty but takes CharSequence, so EditText contents can be
     * checked without calling toString().
     */
    public static boolean checkEmptyString(CharSequence... ss) {
        for (CharSequence ch : ss) {
            if (TextUtils.isEmpty(ch)) return true;
        }
        return false;
    }

    public static void hideKeyboard(Activity context) {
        // Passing null takes the decor-view branch, which hides the keyboard whatever field has
        // focus.
        hideKeybroad(context, null);
    }
}
