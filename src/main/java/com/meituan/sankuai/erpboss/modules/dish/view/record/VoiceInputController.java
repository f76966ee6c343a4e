/*
 * Speech listener that drives the voice-level animation and tells a VoiceRecorder callback when
 * recognition produced text. The recognition result (onSpeechFinish) and the record stop
 * (onRecordStop) can arrive in either order. Two flags remember which one came first, so the
 * callback fires once the second arrives, and only when the text is non-empty. onSpeechStart
 * clears both flags for a new session, and the two synchronized methods keep the check-and-set on
 * those flags together.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.record;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.record.VoiceLineAnimView;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.SpeechListener;
import unnamed.VoiceRecorder;

public class VoiceInputController implements SpeechListener {

    protected VoiceLineAnimView voiceLineView;
    protected String pendingText = null;
    /**
     * speechActive true means the result has arrived and is waiting for the record stop;
     * pendingStop true means the record stopped first and is waiting for the result.
     */
    protected AtomicBoolean speechActive = new AtomicBoolean(false);
    protected AtomicBoolean pendingStop = new AtomicBoolean(false);
    protected VoiceRecorder callback;

    public VoiceInputController(Activity activity, VoiceRecorder callback) {
        // The activity's layout must contain vlvSpeechLine, and the animation starts hidden until
        // speech begins.
        this.voiceLineView = (VoiceLineAnimView) activity.findViewById(R.id.vlvSpeechLine);
        this.voiceLineView.setVisibility(View.GONE);
        this.callback = callback;
    }

    @Override
    public void onSpeechStart() {
        voiceLineView.setVisibility(View.VISIBLE);
        if (this.callback != null) {
            this.callback.onStart();
        }
        // Clears both flags so a stop or result left over from an earlier session cannot trigger
        // this one.
        this.speechActive.set(false);
        this.pendingStop.set(false);
    }

    @Override
    public void onVolumeChanged(int strength) {
        this.voiceLineView.setVolume(strength);
    }

    @Override
    public void onSpeechStop() {
        voiceLineView.setVolume(0);
    }

    // Notifies the callback only once both the result and the record stop have arrived.
    @Override
    public synchronized void onSpeechFinish(String payload) {
        // Record already stopped: the payload is used directly. Example: onRecordStop sets
        // pendingStop, then onSpeechFinish("x") calls onRecognized once and clears both flags.
        if (pendingStop.get()) {
            if (!TextUtils.isEmpty(payload) && this.callback != null) {
                this.callback.onRecognized();
            }
            this.pendingStop.set(false);
            this.speechActive.set(false);
        } else {
            // Result came first: the text is saved so onRecordStop can check it later.
            this.pendingText = payload;
            this.speechActive.set(true);
        }
    }

    @Override
    public void onRecordStart() {
    }

    @Override
    public synchronized void onRecordStop() {
        voiceLineView.setVolume(0);
        voiceLineView.setVisibility(View.GONE);
        // Result already arrived, so the saved text decides whether the callback fires, and both
        // flags are cleared.
        if (this.speechActive.get()) {
            this.speechActive.set(false);
            this.pendingStop.set(false);
            // This path checks pendingText, which onSpeechFinish saves when the result arrives
            // before the record stops.
            if (!TextUtils.isEmpty(this.pendingText) && this.callback != null) {
                this.callback.onRecognized();
            }
        } else {
            // Record stopped first: marks it, so the coming onSpeechFinish handles the callback.
            this.pendingStop.set(true);
        }
    }

    @Override
    public void onRecordProgress() {
    }

    @Override
    public void onRecordError() {
    }

    @Override
    public void onPartialDetectPattern() {
    }

    @Override
    public void onWaitDetectPattern() {
    }
}
