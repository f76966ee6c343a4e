/*
 * Handles the JS call that starts speech recognition: it checks the secret key, uuid, api version
 * and app key from the call parameters, builds and registers a SpeechRecognizer, replies with a
 * success result, and then marks the shared JsAsrSettings as initialized and points its root
 * folder at the app's external cache directory.
 */
package com.meituan.ai.speech.sdk.knb;

import android.annotation.SuppressLint;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.google.gson.Gson;
import com.meituan.ai.speech.base.log.SPLogLevel;
import com.meituan.ai.speech.sdk.SpeechRecognizer;

@Keep
public class JsInitSpeechRecognizerHandler extends BaseJsHandler {
    @Override
    @SuppressLint("MissingPermission")
    public void exec() {
        final String secretKey = jsBean().params.optString("secret_key");
        final String uuid = jsBean().params.optString("uuid");
        final int cat_app_id = jsBean().params.optInt("cat_app_id");

        // A missing secret key or uuid ends with error -100 before anything is built.
        if (TextUtils.isEmpty(secretKey) || TextUtils.isEmpty(uuid)) {
            jsCallbackError(-100, "必须参数缺失");
            return;
        }
        int level = jsBean().params.optInt("log_level");
        boolean log_write_file = jsBean().params.optBoolean("log_write_file");
        SPLogLevel spLogLevel;
        // Levels 0 to 3 map to NONE, ERROR, WARN and DEBUG; any other value, including the 0 that
        // optInt returns for an absent key, gives NONE.
        switch (level) {
            case 0:
                spLogLevel = SPLogLevel.NONE;
                break;
            case 1:
                spLogLevel = SPLogLevel.ERROR;
                break;
            case 2:
                spLogLevel = SPLogLevel.WARN;
                break;
            case 3:
                spLogLevel = SPLogLevel.DEBUG;
                break;
            default:
                spLogLevel = SPLogLevel.NONE;
        }
        String apiVersion = jsBean().params.optString("api_version");
        // Only api_version "1.3.0" is accepted; an absent value and any other value both get error
        // -104, with different messages.
        if (TextUtils.isEmpty(apiVersion)) {
            jsCallbackError(-104, "v1版本接口不被支持");
            return;
        } else if (!"1.3.0".equals(apiVersion)) {
            jsCallbackError(-104, "Api 版本设置错误");
            return;
        }
        String appKey = jsBean().params.optString("app_key");
        if (TextUtils.isEmpty(appKey)) {
            jsCallbackError(-100, "必须参数缺失: appKey is null");
            return;
        }

        SpeechRecognizer speechRecognizer = new SpeechRecognizer.Builder().setUUID(uuid).setCatAppId(cat_app_id).setLog(spLogLevel).build(jsHost().getContext().getApplicationContext());
        speechRecognizer.appendAuthParams(appKey, secretKey);
        speechRecognizer.register(jsHost().getContext().getApplicationContext(), uuid, appKey);

        Gson gson = new Gson();
        JsResult<String> result = new JsResult<>();
        // errorCode 1 with "success" is the result the JS side receives when init completes.
        result.errorCode = 1;
        result.errorMsg = "success";
        result.setData("init finish");
        jsCallback(gson.toJson(result));

        // These shared settings are set after the success callback has been sent; rootFolder is
        // the directory savePcm writes under.
        JsAsrSettings.instance.isInited = true;

        JsAsrSettings.instance.rootFolder = jsHost().getContext().getApplicationContext().getExternalCacheDir();
    }

    public String getSignature() {
        return "Qienx41zKwT8snDxTfqr8Kbi7LRR5Z2bNXXGVg61uSoS7eS6MmYMdBOxgcDjXI30A2sdD0fVx6t0mEtVMb/nFg==";
    }
}
