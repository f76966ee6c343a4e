/*
 * Dagger members injector that sets PrinterDishConfigPresenterImpl's @Inject apiService field from
 * a provider. create builds an injector around a provider. injectMembers assigns the provider's
 * value to the target and throws NullPointerException when the target is null.
 */
package unnamed;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

public final class PrinterDishConfigPresenterImpl_MembersInjector implements MembersInjector<PrinterDishConfigPresenterImpl> {
    private final ApiServiceProvider<ApiService> apiServiceProvider;
    public PrinterDishConfigPresenterImpl_MembersInjector(ApiServiceProvider<ApiService> apiServiceProvider) {
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
    }

    public static MembersInjector<PrinterDishConfigPresenterImpl> create(ApiServiceProvider<ApiService> apiServiceProvider) {
        return new PrinterDishConfigPresenterImpl_MembersInjector(apiServiceProvider);
    }

    @Override
    public void injectMembers(PrinterDishConfigPresenterImpl instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // A value is fetched from the provider on each injectMembers call, not cached in the
        // injector.
        instance.apiService = apiServiceProvider.get();
    }

}
