package unnamed;

import okhttp3.OkHttpClient;

/**
 * The app-wide settings of an OkHttp client the mini-program container makes: it retries a failed
 * connection.
 */
public final class OkHttpConfigurator {

    private OkHttpConfigurator() {
    }

    public static void configure(OkHttpClient.Builder builder) {
        builder.retryOnConnectionFailure(true);
    }
}
