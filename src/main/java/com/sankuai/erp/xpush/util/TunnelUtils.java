/*
 * Maps tunnels to their types, one per tunnel in the same order: duplicates stay, and an empty
 * list gives an empty list.
 */
package com.sankuai.erp.xpush.util;

import com.sankuai.erp.xpush.tunnel.IPushTunnel;

import java.util.ArrayList;
import java.util.List;

public class TunnelUtils {

    public static List<IPushTunnel.TunnelType> toTunnelTypes(List<IPushTunnel> tunnels) {
        List<IPushTunnel.TunnelType> types = new ArrayList<>();
        for (IPushTunnel tunnel : tunnels) {
            types.add(tunnel.getTunnelType());
        }
        return types;
    }
}
