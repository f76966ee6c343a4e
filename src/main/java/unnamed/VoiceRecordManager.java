/*
 * Renames two RecordStateManager operations for the dish home's voice panel. setActive passes
 * straight to setRunning and dismiss to setState, with no logic of their own.
 */
package unnamed;

import android.view.View;

/**
 * The voice panel of the dish home: the same hold-to-talk button, active while the screen is shown,
 * and a panel that can be closed from the screen.
 */
public class VoiceRecordManager extends RecordStateManager {

    public VoiceRecordManager(View voiceButton, SpeechListener listener) {
        super(voiceButton, listener);
    }

    public void setActive(boolean active) {
        setRunning(active);
    }

    public void dismiss(int state) {
        setState(state);
    }
}
