/*
 * Dagger members injector that sets the select presenter's apiService field. create wraps a
 * provider, and each injectMembers call asks that provider again.
 */
package unnamed;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

/**
 * Fills MealGroupSelectPresenter's ApiService from the provider on each injection.
 */
public final class MealGroupSelectPresenterMembersInjector implements MembersInjector<MealGroupSelectPresenter> {
  private final ApiServiceProvider<ApiService> provider;

  public MealGroupSelectPresenterMembersInjector(ApiServiceProvider<ApiService> provider) {
    this.provider = provider;
  }

  public static MembersInjector<MealGroupSelectPresenter> create(ApiServiceProvider<ApiService> provider) {
    return new MealGroupSelectPresenterMembersInjector(provider);
  }

  @Override
  public void injectMembers(MealGroupSelectPresenter target) {
    // A null target fails here, before the provider is asked.
    if (target == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    target.apiService = provider.get();
  }
}
