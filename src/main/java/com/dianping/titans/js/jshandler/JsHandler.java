/*
 * Defines the contract a bridge handler fulfils: parse a JavaScript scheme, attach to a host, run,
 * forward Android activity and permission results, report back through JSON or string callbacks,
 * and release itself.
 */
package com.dianping.titans.js.jshandler;

import android.content.Intent;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHost;

import org.json.JSONObject;

public interface JsHandler {

    void parseJsScheme(String jsScheme) throws Exception;
    public void setJsHost(JsHost jsHost);
    void jsCallback(JSONObject resultJson);

    void doExec();
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    public void onDestroy();

    /**
     * A string overload of jsCallback, alongside the JSONObject form.
     */
    void jsCallback(String result);
    JsBean jsBean();
}
