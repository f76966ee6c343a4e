/*
 * Assigns an ApiService, taken from an ApiServiceProvider, to the apiService field of a
 * PrinterListPresenter, following the dagger MembersInjector contract. The static create method
 * and the constructor build the same injector.
 */
package unnamed;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

public final class PrinterListMembersInjector implements dagger.MembersInjector<PrinterListPresenter> {
    private static final boolean $assertionsOff = true;
    private final ApiServiceProvider<ApiService> apiServiceProvider;

    public PrinterListMembersInjector(ApiServiceProvider<ApiService> apiService) {
        if (!$assertionsOff && apiService == null) {
            throw new AssertionError();
        }
        this.apiServiceProvider = apiService;
    }

    @Override
    public void injectMembers(PrinterListPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The target field is written directly, with no setter involved.
        instance.apiService = this.apiServiceProvider.get();
    }

    public static dagger.MembersInjector<PrinterListPresenter> create(ApiServiceProvider<ApiService> apiService) {
        return new PrinterListMembersInjector(apiService);
    }
}
