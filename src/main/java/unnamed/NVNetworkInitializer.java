/*
 * Adds a logging interceptor to a Shark service builder at most once per builder, keeping track of
 * configured builders in a shared weak map.
 */
package unnamed;

import com.dianping.nvnetwork.DefaultNVNetworkService;
import com.dianping.nvnetwork.Interceptor;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Puts the app-wide pieces into a Shark (NV) service being built: a network log that writes each
 * request's method, address, status and time. Calling it again on the same builder adds nothing.
 */
public final class NVNetworkInitializer {

    /**
     * Weak keys let a builder that is no longer used be collected, and the synchronized wrapper
     * keeps each single put atomic across threads.
     */
    private static final Map<DefaultNVNetworkService.Builder, Boolean> CONFIGURED =
            Collections.synchronizedMap(new WeakHashMap<DefaultNVNetworkService.Builder, Boolean>());

    private NVNetworkInitializer() {
    }

    public static void configure(DefaultNVNetworkService.Builder builder) {
        // put returns the previous value, so a second call on the same builder sees TRUE and
        // returns before adding another interceptor.
        if (CONFIGURED.put(builder, Boolean.TRUE) != null) {
            return;
        }
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) {
                Request request = chain.request();
                long start = System.currentTimeMillis();
                Response response = chain.proceed(request);
                // Logged under the tag Shark; a null response is written as status -1, and the
                // time covers everything after this interceptor in the chain.
                Logger2.debug("Shark", request.method(), request.url(),
                        response == null ? -1 : response.statusCode(),
                        (System.currentTimeMillis() - start) + "ms");
                return response;
            }
        });
    }
}
