/*
 * Configures the title bar's right-most button from state held by the parent
 * SetTitleButtonJsHandler: a bitmap if one is pending, otherwise text and icon. The button's click
 * either runs the default listener or calls back to JavaScript with an action status.
 */
package com.dianping.titans.js.jshandler;

import android.view.View;

import com.dianping.titans.js.JsHost;
import com.dianping.titans.ui.TitleBar;
import com.dianping.titans.widget.BaseTitleBar;

import org.json.JSONException;
import org.json.JSONObject;

public class SetRRButtonJsHandler extends SetTitleButtonJsHandler {
    @Override
    public void setTitleButton() {
        JsHost jsHost = jsHost();
        // Without a host there is no title bar to change, so nothing is done and no callback is
        // sent.
        if (jsHost == null) return;
        TitleBar titleBar = jsHost.getTitleBarWidget();
        // The disable flag only hides the button on a BaseTitleBar; other non-null bars fall
        // through and receive the disable flag as an argument on the text/icon path.
        if (titleBar instanceof BaseTitleBar){
            if (mDisable) {
                ((BaseTitleBar) titleBar).rrButton.hide();
                return;
            }
        }else if (titleBar==null){
            return;
        }
        if (mBitmap != null) {
            // A raw JSON of exactly "0" selects mDefaultClickListener; any other value installs a
            // listener that sends {"status":"action"} on every tap.
            titleBar.setRRButton(mBitmap, "0".equals(jsBean().rawJson) ? mDefaultClickListener : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("status", "action");
                    } catch (JSONException e) {
                    }
                    jsCallback(jsonObject);
                }
            });
            // Clearing the bitmap means a later call with no new bitmap takes the text/icon branch
            // instead of reusing the old image.
            mBitmap = null;
        } else {
            titleBar.setRRButton(mText, mIcon, mDisable, "0".equals(jsBean().rawJson) ? mDefaultClickListener : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("status", "action");
                    } catch (JSONException e) {
                    }
                    jsCallback(jsonObject);
                }
            });
        }
    }
}
