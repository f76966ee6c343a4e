/*
 * Bridges a web page's scanQRCode call to the native QR capture screen and returns the scanned
 * text to the page as JSON, or an error message when nothing was scanned.
 */
package com.meituan.sankuai.erpboss.titans.JsHandler;

import android.app.Activity;
import android.content.Intent;

import com.meituan.sankuai.erpboss.qrcode.QRCodeBean;
import com.meituan.sankuai.erpboss.qrcode.activity.CaptureActivity;
import com.meituan.sankuai.erpboss.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.Logger2;

public class ScanQRCodeJsHandler extends com.dianping.titans.js.jshandler.BaseJsHandler {
    public static final String NAME = "scanQRCode";
    /**
     * Wraps the quoted scan text, so abc becomes {"data":"abc"}.
     */
    private static final String RESULT_MODEL = "{\"data\":%s}";


    @Override
    public void exec() {
        Logger2.info(new Object[]{NAME, "mJsBean : " + mJsBean});
        try {
            QRCodeBean bean = JsonUtils.fromJson(mJsBean.rawJson, QRCodeBean.class);


            // Request code 18 marks this configured launch; if parsing or launching throws, the
            // catch falls back to a plain launch with code 0.
            CaptureActivity.lunchForResult(jsHost().getActivity(), 18, bean);
        } catch (Exception e) {
            Logger2.error(e);
            jsHost().startActivityForResult(new Intent(jsHost().getContext(), CaptureActivity.class), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 18 && requestCode != 0) {
            // another screen's result
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            String result = data.getStringExtra("result");
            // JSONObject.quote escapes the text so it stays a valid JSON string inside the
            // template.
            jsCallback(String.format(RESULT_MODEL, JSONObject.quote(result)));
        } else {
            jsCallbackErrorMsg("未扫描到结果");
        }
    }
}
