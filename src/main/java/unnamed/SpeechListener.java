/*
 * Ten methods are abstract and must be implemented. The gesture and result callbacks default to
 * doing nothing, so a screen overrides only the ones it shows. Strength and volume are passed
 * through as plain ints, with no range fixed here.
 */
package unnamed;

/**
 * What a voice entry screen hears of a speech session. The first group reports the session itself
 * (start, volume, end, the recognised text, the recording around it); the second is the press
 * gesture on the voice button as the screen shows it: pressed and recording (onRelease), dragged
 * out to cancel (onCancel), back to ready (onLongPressStart), a tap too short to record
 * (onPressHint), nothing recognised (onNoSpeech), and the voice panel closed.
 */
public interface SpeechListener {
    void onSpeechStart();

    void onVolumeChanged(int strength);

    void onSpeechStop();

    void onSpeechFinish(String payload);

    void onRecordStart();

    void onRecordStop();

    void onRecordProgress();

    void onRecordError();

    void onPartialDetectPattern();

    void onWaitDetectPattern();

    /**
     * Each default body is empty, so a listener that ignores a gesture needs no override.
     */
    default void onRelease() {
    }

    default void onListening(int volume) {
    }

    default void onResult(String result) {
    }

    default void onLongPressStart() {
    }

    default void onPressHint() {
    }

    default void onNoSpeech() {
    }

    default void onCancel() {
    }

    default void dismissVoiceHint() {
    }

    default void dismissVoiceContainer() {
    }
}
