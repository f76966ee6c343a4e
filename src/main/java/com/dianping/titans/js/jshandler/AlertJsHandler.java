/*
 * Shows a message dialog with one button and sends an empty success callback when that button is
 * pressed. If the host is not alive, or building the dialog throws, the page gets error -1
 * "internal error" instead.
 */
package com.dianping.titans.js.jshandler;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

public class AlertJsHandler extends BaseJsHandler {
    @Override
    public void exec() {
        if (!jsHost().isAlive()) {
            jsCallbackError(-1, "internal error");
            return;
        }

        try {
            String message = jsBean().params.optString("message");
            String title = jsBean().params.optString("title");
            String btn = jsBean().params.optString("button");

            AlertDialog.Builder builder = new AlertDialog.Builder(jsHost().getActivity());

            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            }

            builder.setMessage(message)
                    .setPositiveButton(TextUtils.isEmpty(btn) ? "确定" : btn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // AlertDialog closes itself after a button listener runs, so this
                            // listener needs no dismiss().
                            jsCallback();
                        }
                    });
            // Without this, the back key could close the dialog and the page would never get a
            // callback.
            builder.setCancelable(false);
            builder.show();
        } catch (Exception e) {
            jsCallbackError(-1, "internal error");
        }
    }
}
