/*
 * Wraps AlertDialog.Builder with chained setters. create builds the dialog and, if a cancel
 * listener was given, attaches it to the cancel button once the dialog is shown.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * Builds the list dialogs of the verification screens: a title, a list of choices and a cancel
 * button whose listener gets the button's view.
 */
public final class ListDialogBuilder {

    private final AlertDialog.Builder builder;

    private View.OnClickListener negativeListener;

    private ListDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public static ListDialogBuilder from(Context context) {
        return new ListDialogBuilder(context);
    }

    public ListDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ListDialogBuilder setItems(String[] items, DialogInterface.OnClickListener listener) {
        builder.setItems(items, listener);
        return this;
    }

    public ListDialogBuilder setNegativeButton(String text, View.OnClickListener listener) {
        negativeListener = listener;
        // Passing null here keeps the dialog's standard dismiss-on-click until create replaces the
        // click handling.
        builder.setNegativeButton(text, null);
        return this;
    }

    public AlertDialog create() {
        final AlertDialog dialog = builder.create();
        if (negativeListener != null) {
            // The button exists only once the dialog is shown. Setting a View listener there
            // replaces the dialog's own handling, so the dialog no longer closes by itself and the
            // listener must dismiss it.
            dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(negativeListener));
        }
        return dialog;
    }
}
