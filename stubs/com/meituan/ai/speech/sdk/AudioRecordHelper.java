// Stand-in for the speech recognition SDK (not served). The real helper streams the microphone to
// a speech service that can't be had here. This one plays the speaker's part: what is "said" in a
// session is the text handed to say(); stop() ends the session and hands that text to the callback
// as the final result, or reports a failure when nothing was said.
package com.meituan.ai.speech.sdk;

import android.content.Context;

import com.meituan.ai.speech.base.net.data.RecogResult;
import com.meituan.ai.speech.base.sdk.AsrConfig;
import com.meituan.ai.speech.base.sdk.RecogCallback;

public class AudioRecordHelper {
    /** Failure code when a session ends with nothing said. */
    public static final int ERROR_NO_SPEECH = -1;

    private static AudioRecordHelper running;

    private RecogCallback callback;
    private String requestId;
    private final StringBuilder heard = new StringBuilder();

    public void start(Context context, String appKey, String requestId, AsrConfig config, RecogCallback callback,
                      Object extra) {
        this.callback = callback;
        this.requestId = requestId;
        heard.setLength(0);
        running = this;
    }

    /** Speaks into the running session: the text is reported as a temporary result. */
    public static void say(String text) {
        AudioRecordHelper helper = running;
        if (helper != null) {
            helper.hear(text);
        }
    }

    private void hear(String text) {
        if (callback == null) {
            return;
        }
        heard.append(text);
        callback.onVoiceDBSize(text.isEmpty() ? 0 : 60);
        callback.tempResult(requestId, new RecogResult(heard.toString()));
    }

    public void stop() {
        RecogCallback current = callback;
        callback = null;
        if (running == this) {
            running = null;
        }
        if (current == null) {
            return;
        }
        if (heard.length() == 0) {
            current.failed(requestId, ERROR_NO_SPEECH, "no speech");
        } else {
            current.success(requestId, new RecogResult(heard.toString()));
        }
    }

    public void destroy() {
        callback = null;
    }
}
