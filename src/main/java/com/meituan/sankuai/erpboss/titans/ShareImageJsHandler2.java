package com.meituan.sankuai.erpboss.titans;

import android.text.TextUtils;

import com.dianping.titans.js.JsHandlerCallback;
import com.dianping.titansmodel.TTShare;
import com.meituan.sankuai.erpboss.share.ShareImageSaver;

import org.json.JSONObject;

import unnamed.BaseJsHandler;

/**
 * The app's answer to a page's "share image": the picture at the page's url is saved to the
 * album, where the user shares it from; the page hears whether that worked.
 */
public class ShareImageJsHandler2 extends BaseJsHandler {

    @Override
    public void shareImage(JSONObject params, final JsHandlerCallback<TTShare> callback) {
        String url = params == null ? null : params.optString("url", params.optString("image", null));
        if (TextUtils.isEmpty(url)) {
            TTShare result = new TTShare();
            result.status = "fail";
            result.errorMsg = "no image";
            callback.failCallback(result);
            return;
        }
        ShareImageSaver.saveImageToAlbum(callback.getContext(), url, message -> {
            TTShare result = new TTShare();
            if (message.what == 1) {
                result.status = "success";
                callback.successCallback(result);
            } else {
                result.status = "fail";
                result.errorMsg = message.obj == null ? "save failed" : String.valueOf(message.obj);
                callback.failCallback(result);
            }
            return true;
        });
    }

    @Override
    public boolean isSupported(int type) {
        return true;
    }
}
