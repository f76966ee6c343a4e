/*
 * Parses a pass-through push payload as SmdPushRawMessage JSON with Gson, takes the string form of
 * its extra field and forwards it to MessageProcessor together with the value 1.
 */
package com.sankuai.ng.common.xmd;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import unnamed.PushLogger;
import unnamed.MessageProcessor;
import unnamed.SmdPushRawMessage;

public class XmdMessageProcessor {

    private static Gson gson = new Gson();

    public static void process(String oriMsg) {
        SmdPushRawMessage smdMsg;
        try {
            // Malformed JSON throws JsonParseException, which is logged and ends processing
            // without forwarding anything.
            smdMsg = gson.fromJson(oriMsg, SmdPushRawMessage.class);
        } catch (JsonParseException e) {
            PushLogger.info("xpush::XmdMessageProcessor", "invalid msg:::" + oriMsg);
            return;
        }
        // A null parse result or a missing extra yields null, which the empty check below rejects.
        String msg = (smdMsg == null || smdMsg.getExtra() == null) ? null : smdMsg.getExtra().toString();
        PushLogger.verbose("xpush::XmdMessageProcessor", "raw msg:::" + oriMsg);
        if (TextUtils.isEmpty(msg)) {
            PushLogger.info("xpush::XmdMessageProcessor", "extra map is null:::");
            return;
        }
        MessageProcessor.processMessage(msg, 1);
    }

}
