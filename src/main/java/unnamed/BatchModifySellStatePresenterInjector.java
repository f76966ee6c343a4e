/*
 * Fills the apiService field of a BatchModifySellStatePresenter from a provider. create wraps the
 * constructor, and injectMembers must run before the presenter's requests touch apiService.
 */
package unnamed;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

public final class BatchModifySellStatePresenterInjector implements MembersInjector<BatchModifySellStatePresenter> {
  private final ApiServiceProvider<ApiService> apiServiceProvider;

  public BatchModifySellStatePresenterInjector(ApiServiceProvider<ApiService> apiServiceProvider) {
    // Checked only when assertions are enabled; otherwise a null provider is first noticed when
    // get() is called.
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<BatchModifySellStatePresenter> create(ApiServiceProvider<ApiService> apiServiceProvider) {
    return new BatchModifySellStatePresenterInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(BatchModifySellStatePresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so whether presenters share one ApiService depends on
    // the provider.
    instance.apiService = apiServiceProvider.get();
  }
}
