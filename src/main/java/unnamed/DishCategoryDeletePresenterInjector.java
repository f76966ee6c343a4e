/*
 * Injects apiService into a DishCategoryDeletePresenter from a provider given to the constructor
 * or to create.
 */
package unnamed;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

public final class DishCategoryDeletePresenterInjector implements MembersInjector<DishCategoryDeletePresenter> {
  private final ApiServiceProvider<ApiService> apiServiceProvider;

  public DishCategoryDeletePresenterInjector(ApiServiceProvider<ApiService> apiServiceProvider) {
    // This check is skipped unless assertions are enabled, so a null provider may go unnoticed
    // here.
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<DishCategoryDeletePresenter> create(ApiServiceProvider<ApiService> apiServiceProvider) {
    return new DishCategoryDeletePresenterInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(DishCategoryDeletePresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The null check gives a clear message before the field is set from provider.get().
    instance.apiService = apiServiceProvider.get();
  }
}
