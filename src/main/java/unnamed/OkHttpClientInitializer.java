/*
 * Changes the given com.squareup.okhttp client in place; nothing is returned and no new client is
 * made.
 */
package unnamed;

import com.squareup.okhttp.OkHttpClient;

/**
 * Sets up an OkHttp client the way the passport requests need it: a failed connection is retried
 * and redirects are followed.
 */
public final class OkHttpClientInitializer {

    private OkHttpClientInitializer() {
    }

    public static void initialize(OkHttpClient client) {
        client.setRetryOnConnectionFailure(true);
        client.setFollowRedirects(true);
    }
}
