/*
 * Turns each recognizer callback into one SpeechEvent posted on the shared event bus, so listeners
 * get recognizer output without holding this object. Volume updates are dropped.
 */
package com.meituan.sankuai.erpboss.record;

import com.meituan.ai.speech.base.net.data.RecogResult;
import com.meituan.ai.speech.base.sdk.RecogCallback;

import unnamed.EventBus;
import unnamed.SpeechEvent;

/**
 * Hands the recognizer's results to the speech dialog as SpeechEvents on the event bus.
 */
public class RecognitionCallback implements RecogCallback {

    @Override
    public void onVoiceDBSize(double db) {
    }

    @Override
    public void tempResult(String requestId, RecogResult result) {
        // Partial text goes in the second argument and final text in the third, so a listener
        // reads a different slot for TYPE_PARTIAL than for TYPE_TEXT.
        EventBus.getInstance().post(new SpeechEvent(SpeechEvent.TYPE_PARTIAL, result.text, null));
    }

    @Override
    public void success(String requestId, RecogResult result) {
        EventBus.getInstance().post(new SpeechEvent(SpeechEvent.TYPE_TEXT, null, result.text));
    }

    @Override
    public void failed(String requestId, int errorCode, String error) {
        // Only the error text travels with the event, and errorCode is not passed on.
        EventBus.getInstance().post(new SpeechEvent(SpeechEvent.TYPE_FAILED, error, null));
    }

    @Override
    public void onOvertimeClose() {
        EventBus.getInstance().post(new SpeechEvent(SpeechEvent.TYPE_OVERTIME, null, null));
    }
}
