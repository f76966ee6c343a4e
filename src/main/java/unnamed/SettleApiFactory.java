/*
 * Lazily creates one SettleApi, so the base URL read from EnvConfig at the first call stays fixed
 * afterwards.
 */
package unnamed;

public final class SettleApiFactory {

    private static SettleApi service;

    public static synchronized SettleApi getService() {
        if (service == null) {
            service = RetrofitFactory.getRetrofit().create(SettleApi.class);
        }
        return service;
    }

}
