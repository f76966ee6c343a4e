/*
 * Injects apiService into a BatchSetPrinterPresenter using the provider given at construction or
 * through create.
 */
package unnamed;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

public final class BatchSetPrinterPresenterInjector implements MembersInjector<BatchSetPrinterPresenter> {
  private final ApiServiceProvider<ApiService> apiServiceProvider;

  public BatchSetPrinterPresenterInjector(ApiServiceProvider<ApiService> apiServiceProvider) {
    assert apiServiceProvider != null;
    // The assert only fires with assertions enabled; otherwise a null provider is stored as is.
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<BatchSetPrinterPresenter> create(ApiServiceProvider<ApiService> apiServiceProvider) {
    return new BatchSetPrinterPresenterInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(BatchSetPrinterPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A fresh get() per injection; the provider decides whether the instance is shared.
    instance.apiService = apiServiceProvider.get();
  }
}
