/*
 * Contract for registering and unregistering push tokens; the caller passes channel types and
 * DefaultTokenStore sends one request per channel that has a token.
 */
package com.sankuai.erp.xpush.token;

import com.sankuai.erp.xpush.tunnel.IPushTunnel;

import java.util.List;

/**
 * Registers the device's push tokens of the given channels with the push platform, or removes
 * them.
 */
public interface TokenStore {
    void registerTokens(List<IPushTunnel.TunnelType> types);

    void unregisterTokens(List<IPushTunnel.TunnelType> types);
}
