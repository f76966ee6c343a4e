/*
 * Collects a message, button texts and a confirm action through chained setters; each setter only
 * overwrites a field, so the last call wins. Nothing reaches the dialog until show() builds it,
 * with button 1 as the cancel button and button 2 as the confirm button.
 */
package com.meituan.sankuai.cep.component.nativephotokit.widgets;

import android.content.Context;

/**
 * Builds a confirm dialog (a NormalDialog): a message, an optional cancel button and a confirm
 * button whose action runs after the dialog closes.
 */
public final class ConfirmDialogBuilder {

    private final Context context;
    private String message;
    private int negativeTextRes;
    private int positiveTextRes;
    private Runnable onConfirm;

    private ConfirmDialogBuilder(Context context) {
        this.context = context;
    }

    public static ConfirmDialogBuilder with(Context context) {
        return new ConfirmDialogBuilder(context);
    }

    public ConfirmDialogBuilder message(String message) {
        this.message = message;
        return this;
    }

    /**
     * The resource is resolved right away against the builder's context.
     */
    public ConfirmDialogBuilder message(int messageRes) {
        return message(context.getString(messageRes));
    }

    /**
     * The cancel button's text; without one the dialog has no cancel button.
     */
    public ConfirmDialogBuilder negativeText(int textRes) {
        this.negativeTextRes = textRes;
        return this;
    }

    public ConfirmDialogBuilder positiveText(int textRes) {
        this.positiveTextRes = textRes;
        return this;
    }

    public ConfirmDialogBuilder onConfirm(Runnable action) {
        this.onConfirm = action;
        return this;
    }

    public NormalDialog show() {
        NormalDialog dialog = NormalDialog.create(context).setContentText(message);
        // Zero means no cancel text was set, so button 1 is left as the dialog makes it.
        if (negativeTextRes != 0) {
            dialog.setButton1Text(negativeTextRes);
        }
        // With no confirm text set, the platform's OK string is used.
        dialog.setButton2Text(positiveTextRes != 0 ? positiveTextRes : android.R.string.ok)
                .setButton2Listener(() -> {
                    // The onConfirm field is read when the button is pressed, not when show()
                    // runs. With no action set, the press runs nothing here.
                    if (onConfirm != null) {
                        onConfirm.run();
                    }
                });
        dialog.show();
        return dialog;
    }
}
