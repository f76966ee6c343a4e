// Stand-in for the speech recognition SDK (not served). The real recognizer signs in to a speech
// service that can't be had here; this one keeps the settings it is built and registered with.
package com.meituan.ai.speech.sdk;

import android.content.Context;

import com.meituan.ai.speech.base.log.SPLogLevel;
import com.meituan.ai.speech.base.sdk.ISpeechRecognizer;

public class SpeechRecognizer implements ISpeechRecognizer {
    /** The recognizer built last. */
    public static SpeechRecognizer instance;

    String uuid;
    int catAppId;
    SPLogLevel logLevel = SPLogLevel.NONE;
    String appKey;
    String secretKey;
    boolean registered;

    public void appendAuthParams(String appKey, String secretKey) {
        this.appKey = appKey;
        this.secretKey = secretKey;
    }

    public void register(Context context, String uuid, String appKey) {
        this.uuid = uuid;
        this.appKey = appKey;
        registered = true;
    }

    public void end(Context context) {
        registered = false;
    }

    public static class Builder {
        private final SpeechRecognizer recognizer = new SpeechRecognizer();

        public Builder setUUID(String uuid) {
            recognizer.uuid = uuid;
            return this;
        }

        public Builder setCatAppId(int catAppId) {
            recognizer.catAppId = catAppId;
            return this;
        }

        public Builder setLog(SPLogLevel level) {
            recognizer.logLevel = level;
            return this;
        }

        public SpeechRecognizer build(Context context) {
            instance = recognizer;
            return recognizer;
        }
    }
}
