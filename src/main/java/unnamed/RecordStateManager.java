/*
 * Touch listener combined with a state machine. onTouch schedules startRecording after the hold
 * delay, and stopRecording ends the recording on release. onSpeechEvent is subscribed to
 * SpeechEvent on the event bus while running and forwards results to SpeechListener. The flags
 * recording, cancelled and waitingForResult are shared by these paths. setRunning(true) must come
 * before a hold can record, and release ends everything.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.sankuai.erpboss.record.VoiceSpeechUtility;

import rx.Subscription;

/**
 * Drives voice entry from a hold-to-talk button: holding the button records, releasing it ends the
 * recording and the recognised words come back to the listener; dragging the finger off the
 * button before releasing cancels. A tap too short to record only shows the hint. Recognition
 * results are taken only while running (between the screen's start and stop).
 */
public class RecordStateManager implements View.OnTouchListener {

    /** How long the button must be held before recording starts. */
    static final long LONG_PRESS_MS = 300;

    protected final View voiceButton;
    protected final SpeechListener listener;

    /**
     * Main-looper handler, so the delayed start runs on the UI thread alongside the touch events.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks can find and cancel the pending start.
     */
    private final Runnable startRecording = this::startRecording;
    private Subscription speechSubscription;
    private boolean running;
    private boolean recording;
    private boolean cancelled;
    /**
     * True from the start of a recording until its first text, failure or timeout, or until a
     * cancel; later speech events are then ignored, so at most one result or error is delivered
     * per recording.
     */
    private boolean waitingForResult;

    public RecordStateManager(View voiceButton, SpeechListener listener) {
        this.voiceButton = voiceButton;
        this.listener = listener;
        voiceButton.setOnTouchListener(this);
        // Puts the panel in its idle state before any touch.
        listener.onLongPressStart();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A release within 300 ms removes this before it runs: press at 0 and lift at 200
                // gives only the hint.
                handler.postDelayed(startRecording, LONG_PRESS_MS);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Drag checks apply only once recording has started.
                if (recording) {
                    // Event coordinates are relative to the view, so the bounds start at 0,0: on a
                    // 200x80 button, a finger at (210, 40) is outside.
                    Rect bounds = new Rect(0, 0, v.getWidth(), v.getHeight());
                    boolean outside = !bounds.contains((int) event.getX(), (int) event.getY());
                    // The listener is called only when the finger crosses the edge, not on every
                    // move.
                    if (outside != cancelled) {
                        cancelled = outside;
                        if (outside) {
                            listener.onCancel();
                        } else {
                            listener.onRelease();
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(startRecording);
                if (recording) {
                    // A system ACTION_CANCEL always discards the recording, as does a release
                    // outside the button.
                    stopRecording(cancelled || event.getActionMasked() == MotionEvent.ACTION_CANCEL);
                } else {
                    // Not yet recording means the hold was too short, or startRecording returned
                    // early because the manager was not running.
                    listener.onPressHint();
                }
                return true;
            default:
                return false;
        }
    }

    private void startRecording() {
        // A hold while stopped never records; the later release then only shows the hint.
        if (!running) {
            return;
        }
        recording = true;
        // Clears any cancel left over from an earlier drag.
        cancelled = false;
        VoiceSpeechUtility.INSTACE.init();
        VoiceSpeechUtility.INSTACE.registerCaller(this);
        listener.onRelease();
        listener.onRecordStart();
        listener.onSpeechStart();
        waitingForResult = true;
        VoiceSpeechUtility.INSTACE.startSpeech();
    }

    private void stopRecording(boolean cancel) {
        recording = false;
        // A kept recording still waits for its text after the microphone stops; a cancelled one
        // drops it.
        waitingForResult = !cancel;
        VoiceSpeechUtility.INSTACE.stopSpeech();
        listener.onSpeechStop();
        listener.onRecordStop();
        // Returns the panel to the hold prompt for the next press.
        listener.onLongPressStart();
        if (cancel) {
            listener.dismissVoiceContainer();
        }
    }

    private void onSpeechEvent(SpeechEvent event) {
        switch (event.type) {
            case SpeechEvent.TYPE_PARTIAL:
                // TYPE_PARTIAL updates the level display with a fixed value, not one taken from
                // the event.
                listener.onVolumeChanged(60);
                listener.onListening(60);
                break;
            case SpeechEvent.TYPE_TEXT:
                // Only the first text after a kept recording is delivered, and it also ends the
                // wait.
                if (waitingForResult) {
                    waitingForResult = false;
                    listener.onResult(event.text);
                    listener.onSpeechFinish(event.text);
                }
                break;
            case SpeechEvent.TYPE_FAILED:
            case SpeechEvent.TYPE_OVERTIME:
                // Failure and timeout are reported the same way, and only while a result is
                // awaited.
                if (waitingForResult) {
                    waitingForResult = false;
                    listener.onRecordError();
                    listener.onNoSpeech();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Ends any recording and puts the voice panel back to its starting state.
     */
    public void setState(int state) {
        // Also cancels a pending start, so a hold in progress cannot begin recording after the
        // reset.
        handler.removeCallbacks(startRecording);
        if (recording) {
            recording = false;
            // Stops the engine directly instead of through stopRecording, so no stop callbacks
            // reach the listener, only the idle and dismiss calls below.
            VoiceSpeechUtility.INSTACE.stopSpeech();
        }
        waitingForResult = false;
        listener.onLongPressStart();
        listener.dismissVoiceContainer();
    }

    public void setRunning(boolean running) {
        this.running = running;
        // Subscribes only once; a repeated setRunning(true) keeps the existing subscription.
        if (running && speechSubscription == null) {
            speechSubscription = EventBus.getInstance().toObservable(SpeechEvent.class)
                    .observeOn(MainThreadScheduler2.mainThread())
                    .subscribe(this::onSpeechEvent);
        } else if (!running) {
            // Stopping also drops a pending start, and speech events after this are no longer
            // received.
            handler.removeCallbacks(startRecording);
            if (speechSubscription != null) {
                speechSubscription.unsubscribe();
                speechSubscription = null;
            }
        }
    }

    public void release() {
        setRunning(false);
        // release should be the last call: it stops event delivery first, then calls
        // unregisterCaller and destroy on the speech utility.
        VoiceSpeechUtility.INSTACE.unregisterCaller(this);
        VoiceSpeechUtility.INSTACE.destroy();
    }
}
