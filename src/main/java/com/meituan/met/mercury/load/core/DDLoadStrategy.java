/*
 * Lists five load strategies, from local-first or network-first to a single source only.
 */
package com.meituan.met.mercury.load.core;

public enum DDLoadStrategy {
    LOCAL_FIRST,

    NET_FIRST,

    /**
     * 仅仅本地加载
     */
    LOCAL_ONLY,

    /**
     * 仅仅网络加载
     */
    NET_ONLY,

    SPECIFIED,


}
