package com.sankuai.ng.retrofit2;

/**
 * Values of this enum affect HTTP cache behavior.
 */
public final class CacheOrigin {

    /**
     * Selects whether a request may use the network, the cache, or prefers one of them.
     */
    public enum Mode {
        /**
         * Forced to get data from network.
         */
        NET,

        /**
         * Forced to get data from cache.
         */
        LOCAL,

        /**
         * Prefer to get data from network if needed.
         */
        NET_PREFERRED,

        /**
         * Prefer to get data from cache if needed.
         */
        LOCAL_PREFERRED,
    }

}
