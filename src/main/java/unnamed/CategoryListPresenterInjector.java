/*
 * Populates CategoryListPresenter's apiService from a provider; create builds the injector.
 */
package unnamed;

import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import dagger.MembersInjector;

public final class CategoryListPresenterInjector implements MembersInjector<CategoryListPresenter> {
  private final ApiServiceProvider<ApiService> apiServiceProvider;

  public CategoryListPresenterInjector(ApiServiceProvider<ApiService> apiServiceProvider) {
    // Effective only with assertions enabled; otherwise a null provider is kept.
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<CategoryListPresenter> create(ApiServiceProvider<ApiService> apiServiceProvider) {
    return new CategoryListPresenterInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(CategoryListPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // After the null check, the presenter gets whatever the provider returns at this moment.
    instance.apiService = apiServiceProvider.get();
  }
}
