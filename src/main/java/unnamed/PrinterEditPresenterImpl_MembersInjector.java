/*
 * Performs dagger member injection for the edit presenter: create wraps a provider, and each
 * injectMembers call fills the presenter's apiService from it.
 */
package unnamed;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

public final class PrinterEditPresenterImpl_MembersInjector implements MembersInjector<PrinterEditPresenterImpl> {
    private final ApiServiceProvider<ApiService> apiServiceProvider;

    public PrinterEditPresenterImpl_MembersInjector(ApiServiceProvider<ApiService> apiServiceProvider) {
        // The assert runs only when assertions are enabled; otherwise a null provider is stored
        // without a check.
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
    }

    public static MembersInjector<PrinterEditPresenterImpl> create(ApiServiceProvider<ApiService> apiServiceProvider) {
        return new PrinterEditPresenterImpl_MembersInjector(apiServiceProvider);
    }

    // 最终是调用这个方法来实现注入
    @Override
    public void injectMembers(PrinterEditPresenterImpl instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // A get is made on every injection; whether it returns a shared instance depends on the
        // provider.
        instance.apiService = apiServiceProvider.get();
    }
}
