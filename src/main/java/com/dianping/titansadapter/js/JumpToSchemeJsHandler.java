/*
 * Opens a URL from the page as an ACTION_VIEW intent, optionally attaching an "extra" string. An
 * empty URL fails with code -401, and a launch that throws fails with -500. After a successful
 * launch the host is finished.
 */
package com.dianping.titansadapter.js;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.titans.js.jshandler.BaseJsHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class JumpToSchemeJsHandler extends BaseJsHandler {
    @Override
    public void exec() {
        String url = jsBean().params.optString("url");
        String extra = jsBean().params.optString("extra");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // optString returns "" for a missing key, so both a missing and an empty url end here with
        // no intent started.
        if (TextUtils.isEmpty(url)) {
            JSONObject errCodeJson = new JSONObject();
            try {
                errCodeJson.put("status", "fail");
                errCodeJson.put("errMsg", "Url is empty");
                errCodeJson.put("errorCode", -401);
            } catch (JSONException e) {

            }
            jsCallback(errCodeJson);
            return;
        }
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        if (!TextUtils.isEmpty(extra)) {
            intent.putExtra("extra", extra);
        }
        try {
            // getQueryParameter throws on opaque URIs such as mailto:, so isHierarchical is
            // checked first. When _knbopeninapp is "1", the intent is limited to the host app's
            // own package. Any failure here leaves the intent unrestricted rather than aborting.
            if (uri.isHierarchical() && "1".equals(uri.getQueryParameter("_knbopeninapp"))) {
                String pkg = jsHost().getContext().getPackageName();
                if(!TextUtils.isEmpty(pkg)){
                    intent.setPackage(pkg);
                }
            }
        } catch (Throwable e) {

        }
        try {
            // If the start throws, for example because no activity matches, the page gets -500 and
            // the host stays open.
            jsHost().startActivityForResult(intent, 110);
        } catch (Exception e) {
            JSONObject errCodeJson = new JSONObject();
            try {
                errCodeJson.put("status", "fail");
                errCodeJson.put("errMsg", "Cannot find matched activity");
                errCodeJson.put("errorCode", -500);
            } catch (JSONException ex) {

            }
            jsCallback(errCodeJson);
            return;
        }
        // This is reached only after a successful launch.
        jsHost().finish();
    }
}
