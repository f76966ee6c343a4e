/*
 * Every method is a default, so an implementer overrides only the names it uses, and calls to the
 * others fall through. Overriding onRetry alone also catches onRecognized and onRecordComplete.
 * onReset stays outside every chain.
 */
package unnamed;

/**
 * What a screen does around a voice entry: when a recording starts, and when its words have been
 * recognised (the screen then searches them). Screens name these differently, so the names lead
 * into one another: onStart to onRecordStart, onRecognized to onRecordComplete to onRetry.
 */
public interface VoiceRecorder {
    default void onStart() {
        onRecordStart();
    }

    default void onRecognized() {
        onRecordComplete();
    }

    default void onRecordStart() {
    }

    default void onRecordComplete() {
        onRetry();
    }

    default void onRetry() {
    }

    default void onReset() {
    }
}
