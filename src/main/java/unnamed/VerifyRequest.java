/*
 * Sends one slider verification and carries its answer back to the caller. Builder collects the
 * drag's measurements into an insertion-ordered map and serialises it with Gson. That string
 * arrives as content and goes out under "behavior" through NetworkService with method 71. Each
 * callback from the network layer is re-posted to a main-looper handler, so the listener always
 * runs on the main thread, whichever thread answers.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * The slider's verify request: the drag it saw, encrypted with the request code, is sent as the
 * "behavior" of method 71; the answer reaches the listener on the main thread.
 */
public final class VerifyRequest {

    /**
     * The slider's verify method id, as listed in a step's options.
     */
    private static final int TYPE_SLIDER = 71;

    private final YodaVerifyListener listener;
    private final String content;
    private final String action;
    /**
     * Bound to the main looper explicitly, so it works even when the request is built off the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public VerifyRequest(FragmentActivity activity, YodaVerifyListener listener, String content, String action) {
        this.listener = listener;
        this.content = content;
        this.action = action;
    }

    public void send(String requestCode) {
        HashMap<String, String> params = new HashMap<>();
        // A fresh map on each send, so repeated sends don't share parameters.
        params.put("behavior", content);
        // The listener passed here is a relay: each of its five callbacks posts the same call,
        // with the same arguments, to the caller's listener.
        NetworkService.getInstance().submitVerifyLegacy(getClass().getSimpleName(), TYPE_SLIDER, action, requestCode, "0", params,
                new YodaVerifyListener() {
                    @Override
                    public void onSuccess(final String code, final int status, final Bundle result) {
                        // The posted call runs on a later pass of the main loop, even when this
                        // callback already runs on the main thread.
                        handler.post(() -> listener.onSuccess(code, status, result));
                    }

                    @Override
                    public void onFailure(final String code, final int status, final Bundle result) {
                        handler.post(() -> listener.onFailure(code, status, result));
                    }

                    @Override
                    public void onYodaResponse(final String code, final String response) {
                        handler.post(() -> listener.onYodaResponse(code, response));
                    }

                    @Override
                    public void onCancel(final String code) {
                        handler.post(() -> listener.onCancel(code));
                    }

                    @Override
                    public void onError(final String code, final com.meituan.android.yoda.retrofit.Error error) {
                        handler.post(() -> listener.onError(code, error));
                    }
                });
    }

    /**
     * Puts the drag into the JSON the server reads: the slider's size and screen position, the
     * time the page opened and the first press, how many drags and long presses there were, and the
     * last drags' points (each: 0, x, y, milliseconds since the page opened).
     */
    public static final class Builder {
        /**
         * A LinkedHashMap emits JSON keys in the order the setters were first called; calling a
         * setter again overwrites its values in place.
         */
        private final Map<String, Object> fields = new LinkedHashMap<>();

        /**
         * Floats become JSON numbers: setSize(300f, 40f) gives "width":300.0,"height":40.0.
         */
        public Builder setSize(float width, float height) {
            fields.put("width", width);
            fields.put("height", height);
            return this;
        }

        public Builder setStartPosition(float top, float left) {
            fields.put("top", top);
            fields.put("left", left);
            return this;
        }

        /**
         * Both times go out unchanged; no difference between them is computed here.
         */
        public Builder setTime(long pageStart, long firstTouch) {
            fields.put("startTime", pageStart);
            fields.put("touchTime", firstTouch);
            return this;
        }

        public Builder setPointCount(int count) {
            fields.put("pointCount", count);
            return this;
        }

        public Builder setLongPressCount(int count) {
            fields.put("longPressCount", count);
            return this;
        }

        /**
         * Gson writes the queue, in its iteration order, as an array of arrays of float arrays:
         * one trail with one point gives [[[0.0,12.0,5.0,340.0]]].
         */
        public Builder setTrail(Queue<List<float[]>> trails) {
            fields.put("trails", trails);
            return this;
        }

        /**
         * A new Gson on each call; fields whose setter was never called are absent from the JSON.
         */
        public String build() {
            return new Gson().toJson(fields);
        }
    }
}
