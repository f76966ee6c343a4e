/*
 * Dagger members injector for BatchModifyPrinterPresenterV2. It fills apiService, which
 * applyCategories needs for batchModifyPrinter.
 */
package unnamed;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

/**
 * Fills BatchModifyPrinterPresenterV2's ApiService from the provider on each injection.
 */
public final class BatchModifyPrinterPresenterV2MembersInjector implements MembersInjector<BatchModifyPrinterPresenterV2> {
  /**
   * The provider is asked once per injection, so nothing is shared between targets here.
   */
  private final ApiServiceProvider<ApiService> provider;

  public BatchModifyPrinterPresenterV2MembersInjector(ApiServiceProvider<ApiService> provider) {
    this.provider = provider;
  }

  public static MembersInjector<BatchModifyPrinterPresenterV2> create(ApiServiceProvider<ApiService> provider) {
    return new BatchModifyPrinterPresenterV2MembersInjector(provider);
  }

  @Override
  public void injectMembers(BatchModifyPrinterPresenterV2 target) {
    // A null target is rejected before the field write.
    if (target == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    target.apiService = provider.get();
  }
}
