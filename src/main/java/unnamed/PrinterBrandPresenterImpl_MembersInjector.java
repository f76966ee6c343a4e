/*
 * Dagger members injector that fills PrinterBrandPresenterImpl's @Inject apiService field from a
 * provider. create wraps a provider in a new injector. injectMembers assigns the provider's value
 * to the target and throws NullPointerException for a null target.
 */
package unnamed;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

public final class PrinterBrandPresenterImpl_MembersInjector implements MembersInjector<PrinterBrandPresenterImpl> {
    private final ApiServiceProvider<ApiService> apiServiceProvider;
    public PrinterBrandPresenterImpl_MembersInjector(ApiServiceProvider<ApiService> apiServiceProvider) {
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
    }

    public static MembersInjector<PrinterBrandPresenterImpl> create(ApiServiceProvider<ApiService> apiServiceProvider) {
        return new PrinterBrandPresenterImpl_MembersInjector(apiServiceProvider);
    }

    @Override
    public void injectMembers(PrinterBrandPresenterImpl instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is queried on every injectMembers call rather than once at construction.
        instance.apiService = apiServiceProvider.get();
    }

}
