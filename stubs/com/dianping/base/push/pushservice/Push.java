// Stand-in for the push SDK's entry point. The push server can't be reached, so no connection is
// made: the SDK takes the settings and phone-maker channels the app gives it, hands out the device
// token (PushTokenUtils) and knows whether push is running. Messages reach the app only through the
// broadcasts its receivers listen for.
package com.dianping.base.push.pushservice;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Push {

    /**
     * The notification sound the SDK plays, or null for the system's.
     */
    public static volatile String notificationSound;

    private static final Map<String, PushChannel> CHANNELS = new LinkedHashMap<>();
    private static final Map<String, String> EXTRA = new LinkedHashMap<>();
    private static volatile PushConfig config;
    private static volatile boolean running;

    private Push() {
    }

    /**
     * Adds a phone maker's channel; one per name, the first kept.
     */
    public static synchronized void registerChannel(Context context, PushChannel channel) {
        if (channel == null) {
            throw new IllegalArgumentException("channel == null");
        }
        if (!CHANNELS.containsKey(channel.getName())) {
            CHANNELS.put(channel.getName(), channel);
        }
    }

    public static void init(Context context, PushConfig pushConfig, String appId, String appKey) {
        if (context == null || pushConfig == null) {
            throw new IllegalArgumentException("context and config are required");
        }
        config = pushConfig;
    }

    public static synchronized void setExtraConfig(Context context, Map<String, String> extra) {
        if (extra != null) {
            EXTRA.putAll(extra);
        }
    }

    public static String getToken(Context context) {
        return PushTokenUtils.getToken(context);
    }

    /**
     * Starts push; a config switched off (or none given) leaves it stopped.
     */
    public static void start(Context context) {
        PushConfig current = config;
        running = current != null && current.isEnabled();
    }

    public static void stop(Context context) {
        running = false;
    }
}
