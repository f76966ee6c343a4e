/*
 * Pull response: lastTime starts the next pull, and each PushMessage pairs an id with its content
 * text.
 */
package com.sankuai.erp.xpush.pull.bean;

import java.util.List;

/**
 * The instructions sent since the asked time, and the time to ask from next.
 */
public class PullMessagesResult {
    public long lastTime;
    public List<PushMessage> messages;

    public static class PushMessage {
        public String id;
        public String content;
    }
}
