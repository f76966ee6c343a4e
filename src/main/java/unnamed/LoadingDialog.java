/*
 * Wraps an indeterminate ProgressDialog built through Builder; show and dismiss check isShowing
 * first, so a repeated call does nothing extra.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The wait dialog shown while a verification step loads.
 */
public final class LoadingDialog {

    private final ProgressDialog dialog;

    private LoadingDialog(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Hides the dialog; tells whether it was showing.
     */
    public boolean dismiss() {
        // Read before dismissing, so the result tells whether this call closed the dialog.
        boolean showing = dialog.isShowing();
        if (showing) {
            dialog.dismiss();
        }
        return showing;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public static final class Builder {
        private final ProgressDialog dialog;

        private Builder(Context context, int style) {
            dialog = new ProgressDialog(context);
            dialog.setIndeterminate(true);
            // Style 1 blocks the back key; any other style lets back cancel the dialog.
            dialog.setCancelable(style != 1);
            // Touches outside never close it, whatever the style.
            dialog.setCanceledOnTouchOutside(false);
        }

        /**
         * Style 1 is a dialog the user cannot cancel.
         */
        public static Builder create(Context context, int style) {
            return new Builder(context, style);
        }

        public Builder setMessage(String message) {
            dialog.setMessage(message);
            return this;
        }

        /**
         * The builder's dialog is handed over, not copied, so building twice gives two wrappers
         * around one dialog.
         */
        public LoadingDialog build() {
            return new LoadingDialog(dialog);
        }
    }
}
