/*
 * Handles the web-page call that stops speech recognition: if a recording is active it stops it,
 * schedules the recognizer to end, and reports the result to the page as JSON or as an error code.
 * Afterwards it tears down voice activity detection and clears the secret key whenever VAD support
 * is on.
 */
package com.meituan.ai.speech.sdk.knb;

import android.support.annotation.Keep;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.google.gson.Gson;
import com.meituan.ai.speech.sdk.SpeechRecognizer;

@Keep
public class JsStopRecogHandler extends BaseJsHandler {
    @Override
    public void exec() {
        // Only an active recording can be stopped; otherwise the page gets error -102.
        if (JsAsrSettings.instance.isRecording.get()) {
            try {
                JsAsrSettings.instance.stopRecord();
                // The recognizer's end call runs on the UI thread 100 ms later, so the success
                // callback below reaches the page before it runs.
                jsHost().getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SpeechRecognizer.instance.end(jsHost().getContext().getApplicationContext());
                    }
                }, 100);
                JsResult jsRes = new JsResult();
                // The page treats code 1 with message "success" as a successful stop.
                jsRes.errorCode = 1;
                jsRes.errorMsg = "success";
                jsRes.setData("stop finish");
                jsCallback(new Gson().toJson(jsRes));
            } catch (Exception e) {
                // Any exception from stopping or posting becomes error -1 with the exception's
                // message.
                jsCallbackError(-1, e.getMessage());
            }
        } else {
            jsCallbackError(-102, "failed");
        }
        //关闭端点检测，可以重置secretKey
        if (JsAsrSettings.instance.isSupportVad) {
            JsAsrSettings.instance.destroyVad(SpeechRecognizer.instance);
            JsAsrSettings.instance.secretKey = null;
        }
    }

    public String getSignature() {
        return "p4BbluNC1c2CVL0vVt2X3HkiN2N3nSFquXUer+gqH3aFZcFy00BNx/EW76k62JcUfv9qFbvkQLT391zbZF0+Cw==";
    }
}
