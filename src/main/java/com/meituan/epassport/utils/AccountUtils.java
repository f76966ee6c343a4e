/*
 * Stateless static helpers; each one returns quietly or gives a default when its context, activity
 * or view is null.
 */
package com.meituan.epassport.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Keyboard, network and area-code helpers shared by the account screens.
 */
public class AccountUtils {

    private static final int DEFAULT_I18N_CODE = 86;

    /**
     * The area code of a label such as "+852(中国香港)" or "+86", as a number; 86 when the label
     * holds none.
     */
    public static int getI18nCode(String codeText) {
        if (codeText == null) {
            return DEFAULT_I18N_CODE;
        }
        // indexOf gives -1 when there is no '+', so the scan starts at index 0. "852" still parses
        // as 852, "+852(HK)" reads 852 from index 1, and "(HK)" finds no digits and returns 86.
        int start = codeText.indexOf('+') + 1;
        int end = start;
        while (end < codeText.length() && Character.isDigit(codeText.charAt(end))) {
            end++;
        }
        // A run of more digits than an int holds makes parseInt throw NumberFormatException.
        return end > start ? Integer.parseInt(codeText.substring(start, end)) : DEFAULT_I18N_CODE;
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view lends its window token, since hiding needs a token.
        hideSoftInput(activity, view != null ? view : activity.getWindow().getDecorView());
    }

    public static void hideSoftInput(View view) {
        if (view != null) {
            hideSoftInput(view.getContext(), view);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags 0 hides the keyboard however it was shown.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Whether the soft keyboard covers part of the activity's window: the visible frame is then
     * more than a fifth shorter than the screen.
     */
    public static boolean isSoftKeyboardShown(Context context) {
        // An application or other non-activity context has no window, so it reports false.
        if (!(context instanceof Activity)) {
            return false;
        }
        View decor = ((Activity) context).getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        int screenHeight = decor.getRootView().getHeight();
        // For example, a 2000-pixel screen whose visible frame ends at 1400 leaves 600, more than
        // 400, so the result is true; a frame ending at 1900 leaves 100, so it is false.
        return screenHeight - visible.bottom > screenHeight / 5;
    }

    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
