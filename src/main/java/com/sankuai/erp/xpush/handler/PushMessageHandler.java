/*
 * Drops repeated push instructions and passes each new one to the configured Receiver on the main
 * thread. handle first records the instruction's key in a shared bounded map and stops at a key
 * seen before; only then is the receiver looked up and delivery posted, so handle may run on any
 * thread.
 */
package com.sankuai.erp.xpush.handler;

import android.os.Handler;
import android.os.Looper;

import com.sankuai.erp.xpush.XPushManager;
import com.sankuai.erp.xpush.util.LogUtil;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Hands each instruction to the app's receiver on the main thread, once: an instruction that comes
 * both pushed and pulled (same "id", or the same text) is handed on the first time only.
 */
public class PushMessageHandler {

    /**
     * The app's side of push: it receives each instruction's text.
     */
    public interface Receiver {
        void onMessage(String message);
    }

    /**
     * Shared across all calls through the synchronized wrapper; entries keep insertion order and
     * at most 200 stay, so the 201st distinct key drops the oldest.
     */
    private static final Map<String, Boolean> handled = Collections.synchronizedMap(
            new LinkedHashMap<String, Boolean>() {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, Boolean> eldest) {
                    return size() > 200;
                }
            });

    public static void handle(final String message) {
        // A non-null previous value means the key was already recorded. The key is stored before
        // the receiver check, so an instruction arriving with no receiver set still counts as
        // handled.
        if (handled.put(idOf(message), Boolean.TRUE) != null) {
            LogUtil.log("PushMessageHandler", "repeated message dropped");
            return;
        }
        final Receiver receiver = XPushManager.getInstance().getConfig().getReceiver();
        if (receiver == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                receiver.onMessage(message);
            }
        });
    }

    /**
     * optString gives "" without an "id", and text that is not a JSON object throws, so both key
     * by the full text; {"id":"7"} keys as "7".
     */
    private static String idOf(String message) {
        try {
            String id = new JSONObject(message).optString("id");
            return id.isEmpty() ? message : id;
        } catch (Exception e) {
            return message;
        }
    }
}
