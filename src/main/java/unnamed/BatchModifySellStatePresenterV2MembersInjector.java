/*
 * Dagger members injector for BatchModifySellStatePresenterV2. It sets apiService, which the
 * shared submit method needs before startSell or stopSell can send anything.
 */
package unnamed;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

/**
 * Fills BatchModifySellStatePresenterV2's ApiService from the provider on each injection.
 */
public final class BatchModifySellStatePresenterV2MembersInjector implements MembersInjector<BatchModifySellStatePresenterV2> {
  /**
   * The provider is asked on every injectMembers call.
   */
  private final ApiServiceProvider<ApiService> provider;

  public BatchModifySellStatePresenterV2MembersInjector(ApiServiceProvider<ApiService> provider) {
    this.provider = provider;
  }

  public static MembersInjector<BatchModifySellStatePresenterV2> create(ApiServiceProvider<ApiService> provider) {
    return new BatchModifySellStatePresenterV2MembersInjector(provider);
  }

  @Override
  public void injectMembers(BatchModifySellStatePresenterV2 target) {
    // A null target fails with an explicit message instead of a bare field access.
    if (target == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    target.apiService = provider.get();
  }
}
