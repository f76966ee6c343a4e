/*
 * Dagger members injector for BatchModifyCategoryPresenterV2. The create method wraps a provider,
 * and injectMembers copies one ApiService from that provider into the presenter's package-visible
 * apiService field.
 */
package unnamed;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

/**
 * Fills BatchModifyCategoryPresenterV2's ApiService from the provider on each injection.
 */
public final class BatchModifyCategoryPresenterV2MembersInjector implements MembersInjector<BatchModifyCategoryPresenterV2> {
  /**
   * The provider is asked once per injectMembers call, so each injected presenter gets whatever it
   * returns at that moment.
   */
  private final ApiServiceProvider<ApiService> provider;

  public BatchModifyCategoryPresenterV2MembersInjector(ApiServiceProvider<ApiService> provider) {
    this.provider = provider;
  }

  public static MembersInjector<BatchModifyCategoryPresenterV2> create(ApiServiceProvider<ApiService> provider) {
    return new BatchModifyCategoryPresenterV2MembersInjector(provider);
  }

  @Override
  public void injectMembers(BatchModifyCategoryPresenterV2 target) {
    // A null target fails at once with an explicit message.
    if (target == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    target.apiService = provider.get();
  }
}
