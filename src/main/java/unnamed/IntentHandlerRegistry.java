/*
 * Holds two shared static maps, one of handler info by string key and one of string aliases. It
 * also offers overridable before and after hooks that take an intent and report whether they
 * handled it, and both defaults report false.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class IntentHandlerRegistry {

    public static ConcurrentHashMap<String, HandlerInfo> handlers = new ConcurrentHashMap<>();

    public static ConcurrentHashMap<String, String> aliases = new ConcurrentHashMap<>();

    /**
     * Default implementation does not handle the intent.
     */
    public boolean onBeforeIntent(Context context, String appId, String alias, Intent intent, SubscribeEventHandler handler) {

        return false;
    }

    /**
     * Default implementation does not handle the intent.
     */
    public boolean onAfterIntent(Context context, String appId, String alias, Intent intent, SubscribeEventHandler handler) {

        return false;
    }

    /**
     * Entry for one handler, holding a list of names and an active flag.
     */
    public static class HandlerInfo {

        public ArrayList<String> names;
        public boolean active;
    }
}
