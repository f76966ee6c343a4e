/*
 * Dagger members injector for BatchModifyPricePresenterV2. It sets apiService, which applyPrice
 * needs before it can build its request.
 */
package unnamed;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

/**
 * Fills BatchModifyPricePresenterV2's ApiService from the provider on each injection.
 */
public final class BatchModifyPricePresenterV2MembersInjector implements MembersInjector<BatchModifyPricePresenterV2> {
  /**
   * The provider is asked afresh on each injectMembers call.
   */
  private final ApiServiceProvider<ApiService> provider;

  public BatchModifyPricePresenterV2MembersInjector(ApiServiceProvider<ApiService> provider) {
    this.provider = provider;
  }

  public static MembersInjector<BatchModifyPricePresenterV2> create(ApiServiceProvider<ApiService> provider) {
    return new BatchModifyPricePresenterV2MembersInjector(provider);
  }

  @Override
  public void injectMembers(BatchModifyPricePresenterV2 target) {
    // A null target is rejected with an explicit NullPointerException.
    if (target == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    target.apiService = provider.get();
  }
}
