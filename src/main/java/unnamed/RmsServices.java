package unnamed;

public final class RmsServices {

    /**
     * Registers the network config under the service name "rmsAPI", which the API interfaces refer
     * to.
     */
    public static void registerNetwork(com.sankuai.ng.common.network.d networkProvider) {
        if (networkProvider != null) {
            com.sankuai.ng.common.network.f.a("rmsAPI",
                    new com.sankuai.ng.common.network.b(networkProvider));
        }
    }

    /**
     * Resolves the AckApi through the network registry.
     */
    public static AckApi getAckApi() {
        return com.sankuai.ng.common.network.f.a(AckApi.class);
    }

    public static TokenApi getTokenApi() {
        return com.sankuai.ng.common.network.f.a(TokenApi.class);
    }
}
