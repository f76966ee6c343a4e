/*
 * Static helpers around Dialog.show. Every show variant goes through the same check, which unwraps
 * the dialog's context to its Activity before it decides.
 */
package com.components.erp.platform.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Shows a dialog only while the activity it belongs to is still alive.
 */
public final class DialogUtil {

    private DialogUtil() {
    }

    /**
     * Returns whether the dialog was shown; a null dialog, one already showing or one whose
     * activity is finishing is left alone.
     */
    public static boolean show(Dialog dialog) {
        if (dialog == null || dialog.isShowing()) {
            return false;
        }
        Context context = dialog.getContext();
        // A dialog's context is often a wrapper around the activity, so base contexts are followed
        // until an Activity or a non-wrapper is reached. A dialog built on the application context
        // never yields an Activity and is shown.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Showing a window for a finishing activity can fail, so false is returned before show is
        // attempted.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return false;
        }
        dialog.show();
        return true;
    }

    public static boolean showDialog(Dialog dialog) {
        return show(dialog);
    }

    public static boolean showSafely(Dialog dialog) {
        return show(dialog);
    }

    public static boolean isDialogAlive(Dialog dialog) {
        // True only while the dialog is on screen; null counts as not alive.
        return dialog != null && dialog.isShowing();
    }
}
