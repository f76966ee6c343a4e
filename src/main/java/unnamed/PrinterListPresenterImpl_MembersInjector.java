/*
 * Dagger members injector that fills PrinterListPresenterImpl's @Inject apiService field from a
 * provider. create wraps a provider in a new injector. injectMembers assigns the provider's value
 * and throws NullPointerException for a null target.
 */
package unnamed;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

public final class PrinterListPresenterImpl_MembersInjector implements MembersInjector<PrinterListPresenterImpl> {
    private final ApiServiceProvider<ApiService> apiServiceProvider;
    public PrinterListPresenterImpl_MembersInjector(ApiServiceProvider<ApiService> apiServiceProvider) {
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
    }

    public static MembersInjector<PrinterListPresenterImpl> create(ApiServiceProvider<ApiService> apiServiceProvider) {
        return new PrinterListPresenterImpl_MembersInjector(apiServiceProvider);
    }

    @Override
    public void injectMembers(PrinterListPresenterImpl instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is asked for a value on each call, so every injected presenter gets
        // whatever it returns at that moment.
        instance.apiService = apiServiceProvider.get();
    }

}
