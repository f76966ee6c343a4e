package unnamed;

import com.dianping.nvnetwork.DefaultNVNetworkService;

/**
 * The shared set-up of every NV service the app builds. The NV services here run over plain HTTP
 * (see DefaultNVNetworkService), which has no tunnel, mock or cache options to set, so a builder
 * is left as its caller made it.
 */
public final class NVNetworkInitializer {

    private NVNetworkInitializer() {
    }

    public static DefaultNVNetworkService.Builder configure(DefaultNVNetworkService.Builder builder) {
        return builder;
    }
}
