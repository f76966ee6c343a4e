/*
 * Shows a bottom-anchored voice recording panel and reflects speech events from the event bus in
 * it. The RecordView is built in the constructor and set as content in onCreate. onStart
 * subscribes to SpeechEvent and starts the shared VoiceSpeechUtility with this dialog registered,
 * and onStop undoes those steps, so each show and hide runs one start and stop cycle. Recognized
 * text is handed to the SpeechTextListener that the caller sets.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.dishlist;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.view.record.RecordView;
import com.meituan.sankuai.erpboss.record.VoiceSpeechUtility;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;

import unnamed.Logger2;
import unnamed.IoScheduler2;
import unnamed.MainThreadScheduler2;
import unnamed.SpeechEvent;
import unnamed.EventBus;

public class SpeechRecordDialog extends Dialog {

    private RecordView recordView;

    private Subscription recordSubscription;

    private Action1<SpeechEvent> voiceEventAction;

    private SpeechTextListener textListener;

    public interface SpeechTextListener {
        void onSpeechText(String text);
    }

    public SpeechRecordDialog(Context context) {
        super(context, R.style.FullscreenDialog);
        recordView = new RecordView(context);
        recordView.setBackgroundColor(Color.WHITE);
        // Created once, so every resubscription in onStart reuses the same handler.
        voiceEventAction = event -> handleVoiceEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The content gets a fixed height from speech_record_dialog_height, and setupWindow then
        // sizes the window itself to wrap that content at the bottom edge.
        lp.height = getContext().getResources()
                .getDimensionPixelSize(R.dimen.speech_record_dialog_height);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        setContentView(recordView, lp);
        recordView.setOnClickCloseListener(view -> dismiss());
        setupWindow();
    }

    @Override
    protected void onStart() {
        super.onStart();
        subscribeVoiceEvents(true);
        VoiceSpeechUtility.INSTACE.init();
        VoiceSpeechUtility.INSTACE.registerCaller(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The subscription is cancelled first so that no further event reaches the reset view.
        // Speech is then stopped, this dialog unregistered and the utility destroyed, matching the
        // init and register in onStart.
        subscribeVoiceEvents(false);
        recordView.resetView();
        VoiceSpeechUtility.INSTACE.stopSpeech();
        VoiceSpeechUtility.INSTACE.unregisterCaller(this);
        VoiceSpeechUtility.INSTACE.destroy();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setRecordText(String arg, String result) {
        recordView.showRecordResult(arg, result);
    }

    public void setTextListener(SpeechTextListener textListener) {
        this.textListener = textListener;
    }

    private void setupWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }


    private void subscribeVoiceEvents(boolean sub) {
        if (sub) {
            // The subscription is made on the IO scheduler and events are handled on the main
            // thread. throttleFirst passes one event and drops all others for the next 100 ms:
            // events at 0, 40 and 120 ms deliver only those at 0 and 120, whatever their type.
            recordSubscription = EventBus.getInstance().toObservable(SpeechEvent.class)
                    .subscribeOn(IoScheduler2.io())
                    .throttleFirst(100L, TimeUnit.MILLISECONDS)
                    .observeOn(MainThreadScheduler2.mainThread())
                    .subscribe(voiceEventAction);
        } else {
            // Guards the case where onStop runs without a live subscription.
            if ((recordSubscription != null) && !recordSubscription.isUnsubscribed()) {
                recordSubscription.unsubscribe();
            }
        }
    }

    private void handleVoiceEvent(SpeechEvent event) {
        if (event == null) {
            return;
        }
        // Types 1 and 5 show a tip from event.tip or event.text, and 5 also forwards the text to
        // textListener when one is set. Type 3 resets the view, types 4 and 7 show the no-voice
        // tip, and all three of these stop speech. Any other type is ignored.
        switch (event.type) {
            case 1:
                recordView.showSpeechTip(event.tip);
                break;
            case 3:
                recordView.resetView();
                VoiceSpeechUtility.INSTACE.stopSpeech();
                break;
            case 5:
                recordView.showSpeechTip(event.text);
                if (textListener != null) {
                    textListener.onSpeechText(event.text);
                }
                break;
            case 4:
            case 7:
                recordView.showNoVoiceTip();
                VoiceSpeechUtility.INSTACE.stopSpeech();
                break;
        }
    }

    /**
     * Failures from the platform call are logged, not thrown, so dismiss from the close button or
     * onStop paths cannot surface them either.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }
}
