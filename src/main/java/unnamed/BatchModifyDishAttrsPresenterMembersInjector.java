/*
 * Dagger members injector for BatchModifyDishAttrsPresenter. It sets the presenter's apiService
 * from the provider, which must happen before applyAttrs builds its request.
 */
package unnamed;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

/**
 * Fills BatchModifyDishAttrsPresenter's ApiService from the provider on each injection.
 */
public final class BatchModifyDishAttrsPresenterMembersInjector implements MembersInjector<BatchModifyDishAttrsPresenter> {
  /**
   * The provider is read on every injection rather than once here, so two presenters may receive
   * different instances if the provider makes them.
   */
  private final ApiServiceProvider<ApiService> provider;

  public BatchModifyDishAttrsPresenterMembersInjector(ApiServiceProvider<ApiService> provider) {
    this.provider = provider;
  }

  public static MembersInjector<BatchModifyDishAttrsPresenter> create(ApiServiceProvider<ApiService> provider) {
    return new BatchModifyDishAttrsPresenterMembersInjector(provider);
  }

  @Override
  public void injectMembers(BatchModifyDishAttrsPresenter target) {
    // A null target is rejected with an explicit NullPointerException.
    if (target == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    target.apiService = provider.get();
  }
}
