/*
 * Adds a CallLog interceptor to an OkHttp 3 builder unless one is already there; after that, each
 * call through the built client writes one debug line under the tag Network.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Puts the app-wide pieces into an HTTP client being built: a network log that writes each call's
 * method, address, status and time. Calling it again on the same builder adds nothing.
 */
public final class OkHttpConfigurator {

    private OkHttpConfigurator() {
    }

    public static void configure(OkHttpClient.Builder builder) {
        // Finding an existing CallLog among the builder's application interceptors ends the
        // method, so repeated configure calls leave a single log.
        for (Interceptor interceptor : builder.interceptors()) {
            if (interceptor instanceof CallLog) {
                return;
            }
        }
        builder.addInterceptor(new CallLog());
    }

    private static final class CallLog implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            long start = System.currentTimeMillis();
            // If proceed throws, the exception passes up and no line is written; the time covers
            // the rest of the chain.
            Response response = chain.proceed(request);
            Logger2.debug("Network", request.method(), request.url(), response.code(),
                    (System.currentTimeMillis() - start) + "ms");
            return response;
        }
    }
}
