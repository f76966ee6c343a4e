/*
 * Shows a list dialog built from the call's "selections" array and reports the tapped row back to
 * the page. exec() first checks that the host is alive, then reads the title, the cancel label and
 * the items from jsBean().params and builds an AlertDialog on the host Activity. Each click
 * listener puts "selectedIndex" in a JSON object, sends it as one success callback and dismisses
 * the dialog. Any exception while the dialog is being set up becomes an error callback with code
 * -1.
 */
package com.dianping.titans.js.jshandler;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionSheetJsHandler extends BaseJsHandler {
    @Override
    public void exec() {
        if (!jsHost().isAlive()) {
            jsCallbackError(-1, "internal error");
            return;
        }

        try {
            String title = jsBean().params.optString("title");
            String cancelBtn = jsBean().params.optString("cancelButton");
            // Null if "selections" is absent; selections.length() then throws and the outer catch
            // fails the call with an error callback.
            JSONArray selections = jsBean().params.optJSONArray("selections");

            AlertDialog.Builder builder = new AlertDialog.Builder(jsHost().getActivity());

            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            }

            // optString(i) turns non-string entries into their string form, so ["A", 2] shows rows
            // "A" and "2".
            final String[] items = new String[selections.length()];
            for (int i = 0; i < selections.length(); i++) {
                items[i] = selections.optString(i);
            }

            final JSONObject result = new JSONObject();
            // optString returns "" for a missing key, so an absent or empty "cancelButton" falls
            // back to "取消".
            builder.setNegativeButton(TextUtils.isEmpty(cancelBtn) ? "取消" : cancelBtn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    try {
                        // 取消时 index=items.length+1
                        result.put("selectedIndex", items.length + 1);
                    } catch (JSONException e) {
                    }

                    jsCallback(result);
                    dialogInterface.dismiss();
                }
            });
            // The list position is sent unchanged: with three items, tapping the second row sends
            // selectedIndex 1, while cancel sends 4, which can never clash with an item index of 0
            // to 2.
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("selectedIndex", i);
                    } catch (JSONException e) {
                    }

                    jsCallback(result);
                    dialogInterface.dismiss();
                }
            });
            // Back key and outside touches cannot close the dialog, so the page gets a result only
            // after a row or the cancel button is tapped.
            builder.setCancelable(false);
            builder.show();
        } catch (Exception e) {
            jsCallbackError(-1, "internal error");
        }
    }
}
