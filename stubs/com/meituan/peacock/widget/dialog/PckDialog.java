// Stand-in for the Peacock design library's dialog: a plain Android alert dialog with a message
// and two buttons.
package com.meituan.peacock.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class PckDialog {
    private final AlertDialog dialog;

    PckDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show2() {
        dialog.show();
    }

    public static class DialogBuilder {
        private final AlertDialog.Builder builder;

        public DialogBuilder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public DialogBuilder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public DialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public DialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public PckDialog create() {
            return new PckDialog(builder.create());
        }
    }
}
