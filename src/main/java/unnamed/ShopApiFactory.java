/*
 * Same lazy, synchronized single-instance caching as SettleApiFactory, here for ShopApi.
 */
package unnamed;

public final class ShopApiFactory {

    private static ShopApi service;

    public static synchronized ShopApi getService() {
        if (service == null) {
            service = RetrofitFactory.getRetrofit().create(ShopApi.class);
        }

        return service;
    }

}
