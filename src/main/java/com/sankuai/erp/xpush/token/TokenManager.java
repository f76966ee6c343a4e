/*
 * Stores and reads each push channel's token under the channel's enum name in one private
 * preferences file; ContextUtils must be set first.
 */
package com.sankuai.erp.xpush.token;

import android.content.Context;

import com.sankuai.erp.xpush.tunnel.IPushTunnel;
import com.sankuai.erp.xpush.util.ContextUtils;

/**
 * The last token each push channel reported, kept in the "xpush_tokens" preferences.
 */
public class TokenManager {

    /**
     * apply writes to disk in the background, while getToken sees the new value at once.
     */
    public static void saveToken(String token, IPushTunnel.TunnelType type) {
        ContextUtils.getContext().getSharedPreferences("xpush_tokens", Context.MODE_PRIVATE).edit()
                .putString(type.name(), token).apply();
    }

    /**
     * Null when this channel never saved a token.
     */
    public static String getToken(IPushTunnel.TunnelType type) {
        return ContextUtils.getContext().getSharedPreferences("xpush_tokens", Context.MODE_PRIVATE)
                .getString(type.name(), null);
    }
}
