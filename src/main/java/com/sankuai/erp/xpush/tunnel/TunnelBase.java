package com.sankuai.erp.xpush.tunnel;

/**
 * Marks a push channel; {@link IPushTunnel} holds what a channel offers.
 */
public interface TunnelBase {
}
