/*
 * Registers the network factory under the rmsAPI key that AckApi and TokenApi declare, and looks
 * up both services from NetworkManager.
 */
package unnamed;

import com.sankuai.ng.common.network.NetworkManager;
import com.sankuai.ng.common.network.ServiceFactory;

public final class RmsServices {

    public static void registerNetwork(ServiceFactory serviceFactory) {
        if (serviceFactory != null) {
            NetworkManager.registerFactory("rmsAPI", serviceFactory);
        }
    }

    public static AckApi getAckApi() {
        return NetworkManager.getService(AckApi.class);
    }

    public static TokenApi getTokenApi() {
        return NetworkManager.getService(TokenApi.class);
    }
}
