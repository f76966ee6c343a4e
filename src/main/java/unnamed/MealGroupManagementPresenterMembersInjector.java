/*
 * Dagger members injector that sets the presenter's apiService field. create wraps a provider, and
 * injectMembers asks that provider afresh on every call.
 */
package unnamed;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

/**
 * Fills MealGroupManagementPresenter's ApiService from the provider on each injection.
 */
public final class MealGroupManagementPresenterMembersInjector implements MembersInjector<MealGroupManagementPresenter> {
  private final ApiServiceProvider<ApiService> provider;

  public MealGroupManagementPresenterMembersInjector(ApiServiceProvider<ApiService> provider) {
    this.provider = provider;
  }

  public static MembersInjector<MealGroupManagementPresenter> create(ApiServiceProvider<ApiService> provider) {
    return new MealGroupManagementPresenterMembersInjector(provider);
  }

  @Override
  public void injectMembers(MealGroupManagementPresenter target) {
    // A null target fails here, before the provider is asked.
    if (target == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    target.apiService = provider.get();
  }
}
