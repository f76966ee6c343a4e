// Stand-in for the NV (Shark) network library's global set-up: it records that the app set the
// library up. The obfuscated name d maps here (d.q() is isInit()).
package com.dianping.nvnetwork;

import android.content.Context;

public final class NVGlobal {
    private static volatile boolean initialized;

    private NVGlobal() {
    }

    /** Gives the device's union id when the library asks for it. */
    public interface UnionIdProvider {
        String getUnionId();
    }

    /** The stand-in has no Shark tunnel to set up, so it only notes that the app set it up. */
    public static void init(Context context, int appId, int source, String channel, UnionIdProvider unionIdProvider) {
        initialized = true;
    }

    public static boolean isInit() {
        return initialized;
    }

    /** The stand-in has no debug output to switch. */
    public static void setDebug(boolean debug) {
    }
}
